// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/**
 * Options of a component instance: where its M-files come from.
 */
public class MWComponentOptions
{
    private Object fCtfSource;

    /**
     * Creates options from a CTF source and an extract location, in any order.
     * @param options an MWCtfClassLoaderSource or MWCtfDirectorySource, and an MWCtfExtractLocation
     */
    public MWComponentOptions(Object[] options)
    {
        for (Object option : options) {
            if (!(option instanceof MWCtfExtractLocation)) {
                fCtfSource = option;
            }
        }
    }

    /** Creates a copy of the given options. */
    public MWComponentOptions(MWComponentOptions options)
    {
        fCtfSource = options.fCtfSource;
    }

    /** Returns the CTF source, or null when none is named. */
    public Object getCtfSource()
    {
        return fCtfSource;
    }

    /** Sets the CTF source. */
    public void setCtfSource(Object ctfSource)
    {
        fCtfSource = ctfSource;
    }
}
