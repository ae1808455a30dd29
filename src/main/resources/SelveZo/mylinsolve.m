function x = mylinsolve(A, b)
% MYLINSOLVE  Solution x of the linear system A*x = b.
%   A and b may also be given as matrix text, such as '[4 1;1 3]', as the
%   component's main entry passes them.
if ischar(A), A = str2num(A); end
if ischar(b), b = str2num(b); end
x = A \ b;
