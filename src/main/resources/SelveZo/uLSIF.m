function [wh_x_de, wh_x_re] = uLSIF(x_de, x_nu, x_re, sigma_list, lambda_list, b, fold)
% ULSIF  Unconstrained least-squares importance fitting.
%   Estimates the density ratio w(x) = p_nu(x) / p_de(x) from the columns of
%   x_de (d-by-n_de, samples of p_de) and x_nu (d-by-n_nu, samples of p_nu).
%   The model is w(x) = sum_l alpha_l exp(-||x - c_l||^2 / (2 sigma^2)) with
%   min(b, n_nu) centres c_l drawn at random from x_nu; sigma and the
%   regularisation lambda are chosen from sigma_list x lambda_list by
%   fold-fold cross-validation. wh_x_de is w at the columns of x_de, wh_x_re
%   w at the columns of x_re (empty when x_re is empty).
[d, n_de] = size(x_de);
[d_nu, n_nu] = size(x_nu);
if d ~= d_nu
  error('uLSIF: x_de has %d dimensions but x_nu has %d', d, d_nu);
end
b = min(b, n_nu);
c = x_nu(:, randperm(n_nu, b));
cv_de = mod(randperm(n_de), fold) + 1;
cv_nu = mod(randperm(n_nu), fold) + 1;
score = zeros(numel(sigma_list), numel(lambda_list));
for i = 1:numel(sigma_list)
  K_de = kernel(x_de, c, sigma_list(i));
  K_nu = kernel(x_nu, c, sigma_list(i));
  for k = 1:fold
    H = K_de(:, cv_de ~= k) * K_de(:, cv_de ~= k)' / sum(cv_de ~= k);
    h = mean(K_nu(:, cv_nu ~= k), 2);
    for j = 1:numel(lambda_list)
      alpha = fit(H, h, lambda_list(j));
      w_de = alpha' * K_de(:, cv_de == k);
      w_nu = alpha' * K_nu(:, cv_nu == k);
      score(i, j) = score(i, j) + (mean(w_de .^ 2) / 2 - mean(w_nu)) / fold;
    end
  end
end
[~, best] = min(score(:));
[i, j] = ind2sub(size(score), best);
K_de = kernel(x_de, c, sigma_list(i));
alpha = fit(K_de * K_de' / n_de, mean(kernel(x_nu, c, sigma_list(i)), 2), lambda_list(j));
wh_x_de = alpha' * K_de;
if isempty(x_re)
  wh_x_re = [];
else
  wh_x_re = alpha' * kernel(x_re, c, sigma_list(i));
end

function alpha = fit(H, h, lambda)
% Non-negative regularised least-squares coefficients.
alpha = max(0, mylinsolve(H + lambda * eye(size(H)), h));

function K = kernel(x, c, sigma)
% Gaussian kernel values: one row a centre, one column a point of x.
d2 = repmat(sum(c .^ 2, 1)', 1, size(x, 2)) + repmat(sum(x .^ 2, 1), size(c, 2), 1) - 2 * c' * x;
K = exp(-d2 / (2 * sigma ^ 2));
