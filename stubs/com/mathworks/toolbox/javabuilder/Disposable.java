// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/**
 * An object that holds resources to be freed.
 */
public interface Disposable
{
    /** Frees the resources of this object. */
    void dispose();
}
