// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/**
 * A CTF source whose M-files are resources in the package of a class.
 */
public class MWCtfClassLoaderSource
{
    private final Class<?> fSourceClass;

    /** Creates a source of the M-files beside the given class. */
    public MWCtfClassLoaderSource(Class<?> sourceClass)
    {
        fSourceClass = sourceClass;
    }

    /** Returns the class whose package holds the M-files. */
    public Class<?> getSourceClass()
    {
        return fSourceClass;
    }
}
