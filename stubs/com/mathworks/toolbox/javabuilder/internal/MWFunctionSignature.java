// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder.internal;

/**
 * The signature of a MATLAB function. Octave itself checks the numbers of
 * inputs and outputs, so the stand-in keeps only the name.
 */
public class MWFunctionSignature
{
    private final String fName;

    /** Creates the signature of the named function. */
    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name,
                               int maxInputs, boolean hasVarargin)
    {
        fName = name;
    }

    /** Returns the function's name. */
    public String getName()
    {
        return fName;
    }
}
