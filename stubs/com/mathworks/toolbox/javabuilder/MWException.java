// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/**
 * An error raised while a MATLAB function was called.
 */
public class MWException extends Exception
{
    private static final long serialVersionUID = 1L;

    /** Creates an exception with the given message. */
    public MWException(String message)
    {
        super(message);
    }
}
