// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/**
 * Where the CTF archive is extracted. The stand-in extracts a class-loader
 * source to the cache, and runs a directory source where it is.
 */
public class MWCtfExtractLocation
{
    /** Extract to a folder under java.io.tmpdir named after the component id and the user. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    /** A location in the given folder. */
    public MWCtfExtractLocation(String folder)
    {
    }
}
