function p = pdf_Gaussian(x, mu, sigma)
% PDF_GAUSSIAN  Density of an axis-aligned Gaussian at each column of x.
%   x is d-by-n (columns are points), mu the d-by-1 mean and sigma the
%   standard deviation, d-by-1 or a scalar. p is 1-by-n.
[d, n] = size(x);
sigma = sigma(:) .* ones(d, 1);
z = (x - repmat(mu(:), 1, n)) ./ repmat(sigma, 1, n);
p = exp(-sum(z .^ 2, 1) / 2) / ((2 * pi) ^ (d / 2) * prod(sigma));
