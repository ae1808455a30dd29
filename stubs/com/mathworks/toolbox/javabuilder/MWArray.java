// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder;

import java.io.Serializable;
import java.util.Locale;

/**
 * A double matrix returned by a MATLAB function.
 */
public class MWArray implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final double[][] fData;

    /** Creates an array holding the given rows. */
    public MWArray(double[][] data)
    {
        fData = data;
    }

    /** Returns the matrix as a double[][] of rows. */
    public Object toArray()
    {
        return fData;
    }

    /** Frees nothing: the data lives on the Java heap. */
    public void dispose()
    {
    }

    /** Returns the matrix, one line a row. */
    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (double[] row : fData) {
            for (double value : row) {
                text.append(String.format(Locale.ROOT, "%11.4g", value));
            }
            text.append('\n');
        }
        return text.toString();
    }
}
