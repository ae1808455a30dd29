// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/**
 * Base of a component class: holds the MCR instance that runs its functions.
 */
public class MWComponentInstance<T> implements Disposable
{
    protected MWMCR fMCR;

    /** Creates an instance that runs its functions in the given MCR. */
    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    /** Releases the MCR instance. */
    public void dispose()
    {
        fMCR.dispose();
    }
}
