// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

/**
 * Makes the RMI face of a component instance.
 */
public class RemoteProxy
{
    private RemoteProxy()
    {
    }

    /**
     * Returns a proxy that implements remoteInterface and hands each call to
     * the target's public method of the same name and parameter types; an
     * exception of the target reaches the caller as a RemoteException.
     */
    public static <T> T newProxyFor(final Object target, Class<T> remoteInterface)
    {
        return remoteInterface.cast(Proxy.newProxyInstance(
            remoteInterface.getClassLoader(), new Class<?>[] { remoteInterface },
            (proxy, method, args) -> {
                try {
                    return target.getClass().getMethod(method.getName(), method.getParameterTypes())
                        .invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw new RemoteException(e.getCause().getMessage(), e.getCause());
                }
            }));
    }
}
