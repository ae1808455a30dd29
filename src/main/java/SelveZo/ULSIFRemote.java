package SelveZo;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Same method shapes as the nargout-first overloads of ULSIF, but every call, dispose() included,
 * declares RemoteException.
 */
public interface ULSIFRemote extends Poolable
{
    /** Invokes <code>mylinsolve</code> with the given number of outputs and inputs. */
    public Object[] mylinsolve(int nargout, Object... rhs) throws RemoteException;
    /** Invokes <code>pdf_Gaussian</code> with the given number of outputs and inputs. */
    public Object[] pdf_Gaussian(int nargout, Object... rhs) throws RemoteException;
    /** Invokes <code>uLSIF</code> with the given number of outputs and inputs. */
    public Object[] uLSIF(int nargout, Object... rhs) throws RemoteException;
    
    /** Frees native resources associated with remote ULSIF object */
    public void dispose() throws RemoteException;
}
