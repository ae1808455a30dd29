/*
 * Runs the component's Java methods end to end and checks them against numbers worked out by hand
 * or with gaussian. Each test creates an instance, calls its functions, turns the MWArray outputs
 * into double[][] with values, and disposes the instance when done. The leading int of each call
 * matches how many outputs the test then reads. Other tests cover errors raised as MWException,
 * the text printed by main, disposeAllInstances, loading M-files from a folder, and calls through
 * an RMI proxy.
 */
package SelveZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ULSIFTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fails with ClassCastException unless output is an MWArray holding a double[][].
     */
    private static double[][] values(Object output)
    {
        return (double[][]) ((MWArray) output).toArray();
    }

    private static double gaussian(double x, double mu, double sigma)
    {
        // Normal density with mean mu and standard deviation sigma; for example, gaussian(0, 0, 1)
        // = 1 / sqrt(2π) ≈ 0.3989.
        return Math.exp(-(x - mu) * (x - mu) / (2 * sigma * sigma)) / (Math.sqrt(2 * Math.PI) * sigma);
    }

    @Test
    public void mylinsolveSolvesASystemAndTakesItsOwnOutputBack() throws Exception
    {
        ULSIF ulsif = new ULSIF();
        double[][] a = { { 2, 1, 0 }, { 1, 3, 1 }, { 0, 1, 4 } };
        // The exact solution is (1, 1, 1): rows give 2+1 = 3, 1+3+1 = 5 and 1+4 = 5.
        Object x = ulsif.mylinsolve(1, a, new double[][] { { 3 }, { 5 }, { 5 } })[0];
        // Passing the MWArray output back in with the identity matrix must return it unchanged,
        // which checks that an output is accepted as an input.
        Object same = ulsif.mylinsolve(1, new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } }, x)[0];
        for (double[][] solution : new double[][][] { values(x), values(same) }) {
            assertEquals(3, solution.length);
            for (double[] row : solution) {
                assertArrayEquals(new double[] { 1 }, row, 1e-12);
            }
        }
        ulsif.dispose();
    }

    @Test
    public void pdfGaussianMatchesTheClosedFormPerDimension() throws Exception
    {
        ULSIF ulsif = new ULSIF();
        double[][] x = { { 0, 1, -2, 0.5 }, { 1, 1, 3, -1 } };
        // Rows are dimensions and columns are samples, so the result should be one density per
        // column, the product of the two one-dimensional densities.
        double[] p = values(ulsif.pdf_Gaussian(1, x, new double[] { 0.5, 1 }, new double[] { 1, 2 })[0])[0];
        assertEquals(4, p.length);
        for (int n = 0; n < 4; n++) {
            assertEquals(gaussian(x[0][n], 0.5, 1) * gaussian(x[1][n], 1, 2), p[n], 1e-12);
        }
        ulsif.dispose();
    }

    @Test
    public void uLSIFFollowsTheTrueDensityRatio() throws Exception
    {
        Random random = new Random(1);
        double[][] xDe = new double[1][300];
        double[][] xNu = new double[1][300];
        for (int n = 0; n < 300; n++) {
            xDe[0][n] = random.nextGaussian();
            xNu[0][n] = 0.5 + 0.5 * random.nextGaussian();
        }
        ULSIF ulsif = new ULSIF();
        Object[] w = ulsif.uLSIF(2, xDe, xNu, new double[][] { { 0, 0.5, 1, 2 } },
                                 new double[] { 0.1, 0.3, 1 }, new double[] { 0.001, 0.01, 0.1, 1 }, 100, 5);
        // w[0] holds one estimate per denominator sample, so it lines up with truth index by
        // index.
        double[] estimate = values(w[0])[0];
        double[] truth = new double[300];
        double mean = 0;
        for (int n = 0; n < 300; n++) {
            truth[n] = gaussian(xDe[0][n], 0.5, 0.5) / gaussian(xDe[0][n], 0, 1);
            mean += truth[n] / 300;
        }
        double error = 0;
        double spread = 0;
        for (int n = 0; n < 300; n++) {
            error += (estimate[n] - truth[n]) * (estimate[n] - truth[n]);
            spread += (truth[n] - mean) * (truth[n] - mean);
        }
        // The squared error is divided by the spread of the true ratio around its mean, so a value
        // below 0.5 means the estimate accounts for more than half of that spread.
        assertTrue("normalised squared error " + error / spread, error / spread < 0.5);
        // w[1] holds one value per column of the 1x4 evaluation points.
        assertEquals(4, values(w[1])[0].length);
        ulsif.dispose();
    }

    @Test
    public void uLSIFRefusesSamplesOfDifferentDimension() throws Exception
    {
        ULSIF ulsif = new ULSIF();
        try {
            // The double[] input becomes a single 1x3 row, so x_de has 2 dimensions and x_nu has
            // 1.
            ulsif.uLSIF(2, new double[][] { { 0, 1, 2 }, { 1, 2, 3 } }, new double[] { 0, 1, 2 },
                        new double[0], 1, 0.1, 10, 2);
            fail("expected an MWException");
        } catch (MWException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("error: uLSIF: x_de has 2 dimensions but x_nu has 1"));
        }
        ulsif.dispose();
    }

    @Test
    public void mainPrintsTheSolutionOfASystemGivenAsText() throws Exception
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // MWMCR.run prints the process log to System.out, so swapping the stream here captures
        // what main prints.
        System.setOut(new PrintStream(printed, true));
        try {
            ULSIF.main(new String[] { "[4 1;1 3]", "[1;2]" });
        } finally {
            System.setOut(stdout);
        }
        // For [4 1;1 3] the determinant is 11, so x1 = (3−2)/11 ≈ 0.090909 and x2 = (8−1)/11 ≈
        // 0.636364.
        assertTrue(printed.toString(), printed.toString().matches("(?s)ans =\\s+0\\.090909\\s+0\\.636364\\s*"));
    }

    @Test
    public void disposeAllInstancesDisposesEveryLiveInstance() throws Exception
    {
        ULSIF first = new ULSIF();
        ULSIF second = new ULSIF(new MWComponentOptions(new Object[] { MWCtfExtractLocation.EXTRACT_TO_CACHE }));
        // With scalars, mylinsolve solves 2x = 4, giving 2.
        assertEquals(2.0, values(second.mylinsolve(1, 2, 4)[0])[0][0], 0);
        ULSIF.disposeAllInstances();
        for (ULSIF ulsif : new ULSIF[] { first, second }) {
            try {
                ulsif.mylinsolve(1, 2, 4);
                fail("expected an MWException");
            } catch (MWException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("disposed"));
            }
        }
    }

    @Test
    public void ctfPathConstructorRunsTheMFilesOfThatFolder() throws Exception
    {
        File folder = tmp.newFolder();
        for (String name : new String[] { "mylinsolve.m", "pdf_Gaussian.m", "uLSIF.m" }) {
            // getResourceAsStream returns null for a missing resource, and then the copy fails.
            Files.copy(ULSIF.class.getResourceAsStream(name), new File(folder, name).toPath());
        }
        ULSIF ulsif = new ULSIF(folder.getPath());
        assertEquals(gaussian(1, 0, 2), values(ulsif.pdf_Gaussian(1, 1, 0, 2)[0])[0][0], 1e-12);
        ulsif.dispose();
    }

    @Test
    public void uLSIFRemoteCallsULSIFOverRmi() throws Exception
    {
        // The property is set before the export, so the stub points at localhost.
        System.setProperty("java.rmi.server.hostname", "localhost");
        ULSIFRemote proxy = RemoteProxy.newProxyFor(new ULSIF(), ULSIFRemote.class);
        // Port 0 lets the system pick a free port.
        ULSIFRemote remote = (ULSIFRemote) UnicastRemoteObject.exportObject(proxy, 0);
        try {
            double[] p = values(remote.pdf_Gaussian(1, new double[] { -1, 0, 1 }, 0, 1)[0])[0];
            assertArrayEquals(new double[] { gaussian(-1, 0, 1), gaussian(0, 0, 1), gaussian(1, 0, 1) }, p, 1e-12);
            remote.dispose();
            // Calling after dispose must fail. RemoteProxy wraps the cause in a RemoteException,
            // and its message includes the nested exception's class name and text.
            remote.pdf_Gaussian(1, 0, 0, 1);
            fail("expected a RemoteException");
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("MWException: This MCR instance has been disposed"));
        } finally {
            // With force set to true, the proxy is unexported even if calls are still in progress.
            UnicastRemoteObject.unexportObject(proxy, true);
        }
    }
}
