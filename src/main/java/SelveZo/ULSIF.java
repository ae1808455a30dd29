package SelveZo;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each instance is built over its own MWMCR from MuLSIFMCRFactory and stays in sInstances from
 * construction until dispose(), so disposeAllInstances() can release every live instance. Each
 * exported function has three overloads that differ only in how lhs and rhs are packed.
 */
public class ULSIF extends MWComponentInstance<ULSIF> {
    /**
     * Tracks all instances of this class so they can be disposed together.
     */
    private final static Set<Disposable> sInstances =
                                            new HashSet<Disposable>();

    /*
     * Component's function signatures
     */
    private static final MWFunctionSignature sMylinsolveSignature =
        new MWFunctionSignature(/* max outputs = */ 1, 
                                /* has varargout = */ false,
                                /* function name = */"mylinsolve", 
                                /* max inputs = */ 2,
                                /* has varargin = */ false);

    /**
     * pdf_Gaussian declares at most 3 inputs and 1 output; all three pdf_Gaussian overloads pass
     * this same signature to invoke.
     */
    private static final MWFunctionSignature sPdf_GaussianSignature =
        new MWFunctionSignature(/* max outputs = */ 1, 
                                /* has varargout = */ false,
                                /* function name = */"pdf_Gaussian", 
                                /* max inputs = */ 3,
                                /* has varargin = */ false);
    
    /**
     * uLSIF declares at most 7 inputs and 2 outputs, the only function here with more than one
     * output.
     */
    private static final MWFunctionSignature sULSIFSignature =
        new MWFunctionSignature(/* max outputs = */ 2, 
                                /* has varargout = */ false,
                                /* function name = */"uLSIF", 
                                /* max inputs = */ 7,
                                /* has varargin = */ false);
    
    /**
     * Internal ULSIF instance
     * @param mcr MWMCR to communicate with
     * @throws MWException if an error has occurred during the function call
     */
    private ULSIF(MWMCR mcr) throws MWException 
    {
        super(mcr);
        // add this to sInstances
        synchronized(ULSIF.class) { 
            // sInstances is a plain HashSet, so every read and write of it happens under the
            // ULSIF.class lock, as in dispose() and disposeAllInstances(). If super(mcr) throws,
            // this line is never reached and nothing is registered.
            sInstances.add(this);
        }
    }
    
    /**
     * Constructs a new instance of the ULSIF component.
     * @throws MWException if an error has occurred during the function call
     */
    public ULSIF() throws MWException
    {
        // Uses the factory defaults: archive read through the class loader and extracted to the
        // cache.
        this(MuLSIFMCRFactory.newInstance());
    }
    
    /**
     * Returns a MWComponentOptions to the CTF archive with the specified path.
     * @param ctfPath
     * @return
     */
    private static MWComponentOptions getPathToComponentOptions(String ctfPath) 
    {
        // The one ctfPath serves as both the extract location and the directory the archive is
        // read from.
        return new MWComponentOptions(
                new Object[] {
                    new MWCtfExtractLocation(ctfPath),
                    new MWCtfDirectorySource(ctfPath)
                });
    }
    
    /**
     * Constructs a new instance of the ULSIF component.
 
     * @param ctfPath the path to the CTF archive
     * @throws MWException if an error has occurred during the function call
     */
    public ULSIF(String ctfPath) throws MWException
    {
        // These options always carry a CTF source, so the factory keeps them and does not add its
        // class-loader default.
        this(
            MuLSIFMCRFactory.newInstance(
                getPathToComponentOptions(ctfPath))
            );
    }
    
    /**
     * Constructs a new instance of the ULSIF component.
     * @param options the <code>MWComponentOptions</code> object
     * @throws MWException if an error has occurred during the function call
     */
    public ULSIF(MWComponentOptions options) throws MWException
    {
        // For options without a CTF source, the factory calls setCtfSource on a new options
        // object, not on options itself.
        this(MuLSIFMCRFactory.newInstance(options));
    }

    /**
     * Frees native resources associated with this object
     */
    @Override
    public void dispose() 
    {
        try {
            // super.dispose() sits inside try so the finally block removes this instance from
            // sInstances even when it throws; otherwise the set would keep a released instance and
            // disposeAllInstances() would dispose it a second time.
            super.dispose();
        } finally {
            synchronized(ULSIF.class) {
                sInstances.remove(this);
            }
        }
    }

    /** Runs the component's main entry with the mylinsolve signature. */
    public static void main (String[] args) 
    {
        try {
            // main uses a bare MWMCR rather than a ULSIF, so this runtime never enters sInstances
            // and disposeAllInstances() does not reach it.
            MWMCR mcr = MuLSIFMCRFactory.newInstance();
            mcr.runMain( sMylinsolveSignature, args);
            mcr.dispose();
            
        } catch (Throwable t) {
            // Any Throwable, Errors included, is printed and not rethrown, so main returns
            // normally.
            t.printStackTrace();
        }
    }

    /** Frees all native resources for all ULSIF instances. */
    public static void disposeAllInstances()
    {
        synchronized(ULSIF.class) {
            // Iterates over a copy because each dispose() removes itself from sInstances, and
            // removing from the set being iterated would throw ConcurrentModificationException.
            // The synchronized(ULSIF.class) block inside dispose() does not deadlock here, since a
            // Java monitor can be re-entered by the thread already holding it.
            for (Disposable i : new HashSet<Disposable>(sInstances)) {
                i.dispose();
            }
            // Each dispose() has already removed its own entry; clearing leaves the set empty once
            // the loop ends.
            sInstances.clear();
        }
    }

    
    /**
     * Provides the standard interface for calling the <code>mylinsolve</code> 
     * M-function with 2 input arguments.  
     * 
     * Input arguments to this function should implement either the 
     * MWArrayInput or the Java native types interface.  These interfaces allow 
     * the input argument to be converted to MWArray instances according to a 
     * specific set of conversion rules.
     * If you wish to use a Java native type as input to this function, see the 
     * documentation for <code>com.mathworks.toolbox.javabuilder</code> package 
     * for the set of Java input types and their associated conversion rules.
     * <p>
     * Any output arguments returned from this function are MWArray instances 
     * that implement the native types interface.  This interface allows the 
     * output to be converted to appropriate Java native types. 
     * For more information on this interface, see the documentation for 
     * <code>com.mathworks.toolbox.javabuilder</code> package.
     * <p>
     * You should be aware of how large the dimensions of your MWArray instances
     * are.  If they are too large to fit in the Java heap, you should think 
     * about using the constructors which take byte arrays as arguments.
     * 
     * @param lhs List in which to return outputs. Number of outputs (nargout) 
     * is determined by allocated size of this List. Outputs are returned as 
     * com.mathworks.toolbox.javabuilder.MWArray instances. Each MWArray in the 
     * returned List should be disposed of by calling its dispose() method 
     * when you are finished with it.
     *
     * @param rhs List containing inputs. Number of inputs (nargin) is
     * determined by allocated size of this List. Input arguments may be passed 
     * as subclasses of com.mathworks.toolbox.javabuilder.MWArray, or as arguments 
     * of any type supported by com.mathworks.toolbox.javabuilder. Each MWArray 
     * instance in the input List must be disposed of by calling its dispose() 
     * method after you are done with the returned results. 
     *
     * Note: If the input arguments were created from other MWArray instances, 
     * the data is shared; therefore calling dispose() on an input argument
     * will corrupt the original source as well as any arguments which share 
     * data.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void mylinsolve(List lhs, List rhs) throws MWException
    {
        // The sizes of lhs and rhs set nargout and nargin, so lhs must already hold one slot per
        // wanted output; an empty lhs requests none.
        fMCR.invoke(lhs, rhs, sMylinsolveSignature);
    }
    
    /**
     * Provides the standard interface for calling the <code>mylinsolve</code> 
     * M-function with 2 input arguments.  
     * 
     * This method is similar to the method of the same name 
     * taking two List inputs.  All non-MWArray Java objects passed as 
     * arguments to this method will be converted according to their
     * default data mapping as defined by 
     * com.mathworks.toolbox.javabuilder.MWArrayFactory. Note that the type of 
     * the converted object passed to the function is therefore not determined 
     * by the signature of the native function being called. For a complete set 
     * of conversion rules, see the documentation for 
     * com.mathworks.toolbox.javabuilder.MWArrayFactory.
     *
     * See the documentation for the List-based calling interface for details 
     * about using this function.
     *
     * @param lhs Array in which to return outputs. Number of outputs (nargout) 
     * is determined by allocated size of this array. Outputs are returned as 
     * com.mathworks.toolbox.javabuilder.MWArray instances. Each MWArray in the 
     * returned array should be disposed of by calling its dispose() method 
     * when you are finished with it.
     *
     * @param rhs Array containing inputs. Number of inputs (nargin) is
     * determined by allocated size of this array. Input arguments may be passed 
     * as subclasses of com.mathworks.toolbox.javabuilder.MWArray, or as arguments 
     * of any type supported by com.mathworks.toolbox.javabuilder. Each MWArray 
     * instance in the input array must be disposed of by calling its dispose() 
     * method after you are done with the returned results.
     *
     * Note: If the input arguments were created from other MWArray instances, 
     * the data is shared; therefore calling dispose() on an input argument
     * will corrupt the original source as well as any arguments which share 
     * data.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void mylinsolve(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList gives fixed-size views backed by the caller's arrays, so outputs placed in
        // the list end up in lhs itself, and nargout is lhs.length. A null lhs or rhs throws
        // NullPointerException here.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sMylinsolveSignature);
    }
    
    /**
     * Provides the interface for calling the <code>mylinsolve</code> 
     * M-function where the first input argument, nargout, specifies the
     * number of output arguments to return and the remaining arguments
     * are the inputs.  
     * 
     * This method is a specialized version of the generic 
     * MCR interface method.  It allows the user to pass Java input 
     * arguments without explicitly placing them in an Object array.  This 
     * feature requires that all arguments be of a Java type that can be 
     * converted into an MWArray by com.mathworks.toolbox.javabuilder.MWArrayFactory.  
     * See the MWArrayFactory documentation for a list of valid input types.
     * Any inputs of type MWArray should be passed in using one of the 
     * generic MCR interface methods.
     *
     * See the documentation for the generic interface method 
     * <code>mylinsolve(List,List)</code>
     * for details about input and output arguments and calling this function.
     *
     * @param nargout Number of outputs to return.
     *  
     * @param rhs The inputs to the M function.
     * @return Array of length nargout containing the function outputs. Outputs 
     * are returned as com.mathworks.toolbox.javabuilder.MWArray instances. Each 
     * MWArray in the returned array should be disposed of by calling its dispose() 
     * method when you are finished with it.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] mylinsolve(int nargout, Object... rhs) throws MWException
    {
        // nargout sets how many outputs are requested: 0 yields an empty array, and a negative
        // value throws NegativeArraySizeException before the function is called.
        Object[] lhs = new Object[nargout];
        // The output list is a view over lhs, so whatever invoke stores in it is what the return
        // below hands back. Unlike the Object[] overload, which passes rhs as is, the inputs first
        // go through MWMCR.getRhsCompat with the same signature.
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sMylinsolveSignature), 
                    sMylinsolveSignature);
        return lhs;
    }
    
    /**
     * Provides the standard interface for calling the <code>pdf_Gaussian</code> 
     * M-function with 3 input arguments.  
     * 
     * Input arguments to this function should implement either the 
     * MWArrayInput or the Java native types interface.  These interfaces allow 
     * the input argument to be converted to MWArray instances according to a 
     * specific set of conversion rules.
     * If you wish to use a Java native type as input to this function, see the 
     * documentation for <code>com.mathworks.toolbox.javabuilder</code> package 
     * for the set of Java input types and their associated conversion rules.
     * <p>
     * Any output arguments returned from this function are MWArray instances 
     * that implement the native types interface.  This interface allows the 
     * output to be converted to appropriate Java native types. 
     * For more information on this interface, see the documentation for 
     * <code>com.mathworks.toolbox.javabuilder</code> package.
     * <p>
     * You should be aware of how large the dimensions of your MWArray instances
     * are.  If they are too large to fit in the Java heap, you should think 
     * about using the constructors which take byte arrays as arguments.
     * 
     * @param lhs List in which to return outputs. Number of outputs (nargout) 
     * is determined by allocated size of this List. Outputs are returned as 
     * com.mathworks.toolbox.javabuilder.MWArray instances. Each MWArray in the 
     * returned List should be disposed of by calling its dispose() method 
     * when you are finished with it.
     *
     * @param rhs List containing inputs. Number of inputs (nargin) is
     * determined by allocated size of this List. Input arguments may be passed 
     * as subclasses of com.mathworks.toolbox.javabuilder.MWArray, or as arguments 
     * of any type supported by com.mathworks.toolbox.javabuilder. Each MWArray 
     * instance in the input List must be disposed of by calling its dispose() 
     * method after you are done with the returned results. 
     *
     * Note: If the input arguments were created from other MWArray instances, 
     * the data is shared; therefore calling dispose() on an input argument
     * will corrupt the original source as well as any arguments which share 
     * data.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void pdf_Gaussian(List lhs, List rhs) throws MWException
    {
        // lhs needs one slot per wanted output before the call, as with mylinsolve(List, List).
        fMCR.invoke(lhs, rhs, sPdf_GaussianSignature);
    }
    
    /**
     * Provides the standard interface for calling the <code>pdf_Gaussian</code> 
     * M-function with 3 input arguments.  
     * 
     * This method is similar to the method of the same name 
     * taking two List inputs.  All non-MWArray Java objects passed as 
     * arguments to this method will be converted according to their
     * default data mapping as defined by 
     * com.mathworks.toolbox.javabuilder.MWArrayFactory. Note that the type of 
     * the converted object passed to the function is therefore not determined 
     * by the signature of the native function being called. For a complete set 
     * of conversion rules, see the documentation for 
     * com.mathworks.toolbox.javabuilder.MWArrayFactory.
     *
     * See the documentation for the List-based calling interface for details 
     * about using this function.
     *
     * @param lhs Array in which to return outputs. Number of outputs (nargout) 
     * is determined by allocated size of this array. Outputs are returned as 
     * com.mathworks.toolbox.javabuilder.MWArray instances. Each MWArray in the 
     * returned array should be disposed of by calling its dispose() method 
     * when you are finished with it.
     *
     * @param rhs Array containing inputs. Number of inputs (nargin) is
     * determined by allocated size of this array. Input arguments may be passed 
     * as subclasses of com.mathworks.toolbox.javabuilder.MWArray, or as arguments 
     * of any type supported by com.mathworks.toolbox.javabuilder. Each MWArray 
     * instance in the input array must be disposed of by calling its dispose() 
     * method after you are done with the returned results.
     *
     * Note: If the input arguments were created from other MWArray instances, 
     * the data is shared; therefore calling dispose() on an input argument
     * will corrupt the original source as well as any arguments which share 
     * data.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void pdf_Gaussian(Object[] lhs, Object[] rhs) throws MWException
    {
        // As in mylinsolve(Object[], Object[]), the lists are fixed-size views over the caller's
        // arrays, so outputs land in lhs.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sPdf_GaussianSignature);
    }
    
    /**
     * Provides the interface for calling the <code>pdf_Gaussian</code> 
     * M-function where the first input argument, nargout, specifies the
     * number of output arguments to return and the remaining arguments
     * are the inputs.  
     * 
     * This method is a specialized version of the generic 
     * MCR interface method.  It allows the user to pass Java input 
     * arguments without explicitly placing them in an Object array.  This 
     * feature requires that all arguments be of a Java type that can be 
     * converted into an MWArray by com.mathworks.toolbox.javabuilder.MWArrayFactory.  
     * See the MWArrayFactory documentation for a list of valid input types.
     * Any inputs of type MWArray should be passed in using one of the 
     * generic MCR interface methods.
     *
     * See the documentation for the generic interface method 
     * <code>pdf_Gaussian(List,List)</code>
     * for details about input and output arguments and calling this function.
     *
     * @param nargout Number of outputs to return.
     *  
     * @param rhs The inputs to the M function.
     * @return Array of length nargout containing the function outputs. Outputs 
     * are returned as com.mathworks.toolbox.javabuilder.MWArray instances. Each 
     * MWArray in the returned array should be disposed of by calling its dispose() 
     * method when you are finished with it.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] pdf_Gaussian(int nargout, Object... rhs) throws MWException
    {
        // A negative nargout throws NegativeArraySizeException; 0 requests no outputs.
        Object[] lhs = new Object[nargout];
        // Same pattern as mylinsolve(int, Object...): outputs reach lhs through the list view, and
        // rhs passes through getRhsCompat first.
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sPdf_GaussianSignature), 
                    sPdf_GaussianSignature);
        return lhs;
    }
    
    /**
     * Provides the standard interface for calling the <code>uLSIF</code> 
     * M-function with 7 input arguments.  
     * 
     * Input arguments to this function should implement either the 
     * MWArrayInput or the Java native types interface.  These interfaces allow 
     * the input argument to be converted to MWArray instances according to a 
     * specific set of conversion rules.
     * If you wish to use a Java native type as input to this function, see the 
     * documentation for <code>com.mathworks.toolbox.javabuilder</code> package 
     * for the set of Java input types and their associated conversion rules.
     * <p>
     * Any output arguments returned from this function are MWArray instances 
     * that implement the native types interface.  This interface allows the 
     * output to be converted to appropriate Java native types. 
     * For more information on this interface, see the documentation for 
     * <code>com.mathworks.toolbox.javabuilder</code> package.
     * <p>
     * You should be aware of how large the dimensions of your MWArray instances
     * are.  If they are too large to fit in the Java heap, you should think 
     * about using the constructors which take byte arrays as arguments.
     * 
     * @param lhs List in which to return outputs. Number of outputs (nargout) 
     * is determined by allocated size of this List. Outputs are returned as 
     * com.mathworks.toolbox.javabuilder.MWArray instances. Each MWArray in the 
     * returned List should be disposed of by calling its dispose() method 
     * when you are finished with it.
     *
     * @param rhs List containing inputs. Number of inputs (nargin) is
     * determined by allocated size of this List. Input arguments may be passed 
     * as subclasses of com.mathworks.toolbox.javabuilder.MWArray, or as arguments 
     * of any type supported by com.mathworks.toolbox.javabuilder. Each MWArray 
     * instance in the input List must be disposed of by calling its dispose() 
     * method after you are done with the returned results. 
     *
     * Note: If the input arguments were created from other MWArray instances, 
     * the data is shared; therefore calling dispose() on an input argument
     * will corrupt the original source as well as any arguments which share 
     * data.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void uLSIF(List lhs, List rhs) throws MWException
    {
        // lhs needs one slot per wanted output before the call, as with mylinsolve(List, List).
        fMCR.invoke(lhs, rhs, sULSIFSignature);
    }
    
    /**
     * Provides the standard interface for calling the <code>uLSIF</code> 
     * M-function with 7 input arguments.  
     * 
     * This method is similar to the method of the same name 
     * taking two List inputs.  All non-MWArray Java objects passed as 
     * arguments to this method will be converted according to their
     * default data mapping as defined by 
     * com.mathworks.toolbox.javabuilder.MWArrayFactory. Note that the type of 
     * the converted object passed to the function is therefore not determined 
     * by the signature of the native function being called. For a complete set 
     * of conversion rules, see the documentation for 
     * com.mathworks.toolbox.javabuilder.MWArrayFactory.
     *
     * See the documentation for the List-based calling interface for details 
     * about using this function.
     *
     * @param lhs Array in which to return outputs. Number of outputs (nargout) 
     * is determined by allocated size of this array. Outputs are returned as 
     * com.mathworks.toolbox.javabuilder.MWArray instances. Each MWArray in the 
     * returned array should be disposed of by calling its dispose() method 
     * when you are finished with it.
     *
     * @param rhs Array containing inputs. Number of inputs (nargin) is
     * determined by allocated size of this array. Input arguments may be passed 
     * as subclasses of com.mathworks.toolbox.javabuilder.MWArray, or as arguments 
     * of any type supported by com.mathworks.toolbox.javabuilder. Each MWArray 
     * instance in the input array must be disposed of by calling its dispose() 
     * method after you are done with the returned results.
     *
     * Note: If the input arguments were created from other MWArray instances, 
     * the data is shared; therefore calling dispose() on an input argument
     * will corrupt the original source as well as any arguments which share 
     * data.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public void uLSIF(Object[] lhs, Object[] rhs) throws MWException
    {
        // As in mylinsolve(Object[], Object[]), the lists are fixed-size views over the caller's
        // arrays, so outputs land in lhs.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sULSIFSignature);
    }
    
    /**
     * Provides the interface for calling the <code>uLSIF</code> 
     * M-function where the first input argument, nargout, specifies the
     * number of output arguments to return and the remaining arguments
     * are the inputs.  
     * 
     * This method is a specialized version of the generic 
     * MCR interface method.  It allows the user to pass Java input 
     * arguments without explicitly placing them in an Object array.  This 
     * feature requires that all arguments be of a Java type that can be 
     * converted into an MWArray by com.mathworks.toolbox.javabuilder.MWArrayFactory.  
     * See the MWArrayFactory documentation for a list of valid input types.
     * Any inputs of type MWArray should be passed in using one of the 
     * generic MCR interface methods.
     *
     * See the documentation for the generic interface method 
     * <code>uLSIF(List,List)</code>
     * for details about input and output arguments and calling this function.
     *
     * @param nargout Number of outputs to return.
     *  
     * @param rhs The inputs to the M function.
     * @return Array of length nargout containing the function outputs. Outputs 
     * are returned as com.mathworks.toolbox.javabuilder.MWArray instances. Each 
     * MWArray in the returned array should be disposed of by calling its dispose() 
     * method when you are finished with it.
     * 
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] uLSIF(int nargout, Object... rhs) throws MWException
    {
        // A negative nargout throws NegativeArraySizeException; 0 requests no outputs.
        Object[] lhs = new Object[nargout];
        // Same pattern as mylinsolve(int, Object...): outputs reach lhs through the list view, and
        // rhs passes through getRhsCompat first.
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sULSIFSignature), 
                    sULSIFSignature);
        return lhs;
    }
}
