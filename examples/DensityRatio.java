import SelveZo.ULSIF;

import com.mathworks.toolbox.javabuilder.MWArray;

import java.util.Random;

/**
 * Estimates the density ratio p_nu(x) / p_de(x) of two Gaussian samples with
 * uLSIF and prints it beside the true ratio from pdf_Gaussian.
 */
public class DensityRatio
{
    /** Runs the example. */
    public static void main(String[] args) throws Exception
    {
        // One-dimensional samples: one row, one column a sample
        Random random = new Random(0);
        // Each sample is one row with one column per draw, so both samples are one-dimensional
        // with 500 draws.
        double[][] xDe = new double[1][500];
        double[][] xNu = new double[1][500];
        for (int n = 0; n < 500; n++) {
            xDe[0][n] = random.nextGaussian();              // p_de = N(0, 1)
            xNu[0][n] = 0.5 + 0.5 * random.nextGaussian();  // p_nu = N(0.5, 0.5^2)
        }
        // These are the points where the ratio is printed.
        double[][] xRe = { { -1, 0, 0.5, 1, 1.5, 2 } };

        ULSIF ulsif = new ULSIF();
        // The first argument asks for two outputs: w[0] holds the ratio at the xDe samples and
        // w[1] the ratio at the columns of xRe.
        Object[] w = ulsif.uLSIF(2, xDe, xNu, xRe, new double[] { 0.1, 0.3, 1 },
                                 new double[] { 0.001, 0.01, 0.1, 1 }, 100, 5);
        Object[] pNu = ulsif.pdf_Gaussian(1, xRe, 0.5, 0.5);
        Object[] pDe = ulsif.pdf_Gaussian(1, xRe, 0, 1);
        double[] estimate = ((double[][]) ((MWArray) w[1]).toArray())[0];
        double[] nu = ((double[][]) ((MWArray) pNu[0]).toArray())[0];
        double[] de = ((double[][]) ((MWArray) pDe[0]).toArray())[0];

        System.out.println("    x   estimate   true ratio");
        for (int n = 0; n < xRe[0].length; n++) {
            // At x = 0.5 the true ratio is 0.798 / 0.352, about 2.27.
            System.out.printf("%5.1f %10.3f %12.3f%n", xRe[0][n], estimate[n], nu[n] / de[n]);
        }

        // The outputs are released before the instance that made them.
        for (Object output : new Object[] { w[0], w[1], pNu[0], pDe[0] }) {
            ((MWArray) output).dispose();
        }
        ulsif.dispose();
    }
}
