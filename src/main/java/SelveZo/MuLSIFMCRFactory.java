package SelveZo;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * MuLSIFMCRFactory provides methods to create multiple instances of the
 * SelveZo MCR.
 */
public class MuLSIFMCRFactory
{    

    /**
     * Both values are passed to MWMCR.newInstance on every call below, whatever options the caller
     * supplies.
     */
    private static final String sComponentId = "MuLSIF_E988DC2B53CDF8E3CE761392155CC2F4";
    private static final String sComponentName = "SelveZo";
    
    // Default options: extract the CTF archive to the cache, loaded through this class's loader
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            new Object[] { 
                MWCtfExtractLocation.EXTRACT_TO_CACHE,
                new MWCtfClassLoaderSource(
                        MuLSIFMCRFactory.class) 
            });
    
    /**
     * Not instantiable; use the static factory methods.
     */
    private MuLSIFMCRFactory() 
    {
    }
    
    /**
     * Creates a new MCR instance with the specified MWComponentOptions.
     * 
     * @param componentOptions Custom MWComponentOptions
     * 
     * @return a new instance of SelveZo
     * 
     * @throws MWException
     */
    public static MWMCR newInstance (MWComponentOptions componentOptions) throws MWException
    {
        // A null options object throws NullPointerException here. When no CTF source is set, a new
        // options object built from the caller's receives the default class-loader source, so
        // setCtfSource is never called on the caller's instance.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        return MWMCR.newInstance(
            componentOptions, 
            MuLSIFMCRFactory.class, 
            sComponentName, 
            sComponentId,                 
            new int[]{9,4,0});
    }
    
    /**
     * Creates a new MCR instance with the default MWComponentOptions.
     * 
     * @return a new instance of SelveZo
     * 
     * @throws MWException
     */
    public static MWMCR newInstance () throws MWException
    {
        // The shared defaults are passed directly; they are built with a class-loader CTF source,
        // so nothing gets substituted.
        return newInstance (sDefaultComponentOptions);
    }
    
}
