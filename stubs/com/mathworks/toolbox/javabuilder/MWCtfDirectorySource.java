// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

/**
 * A CTF source whose M-files are in a folder.
 */
public class MWCtfDirectorySource
{
    private final String fPath;

    /** Creates a source of the M-files in the given folder. */
    public MWCtfDirectorySource(String path)
    {
        fPath = path;
    }

    /** Returns the folder that holds the M-files. */
    public String getPath()
    {
        return fPath;
    }
}
