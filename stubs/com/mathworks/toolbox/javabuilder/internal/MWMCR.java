// Stand-in for MATLAB's javabuilder and Runtime (see README): runs the component's M-files in GNU Octave.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWArray;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A MATLAB Runtime instance: calls the M-files of one folder in octave-cli.
 * Inputs go to Octave, and outputs come back, through binary files.
 */
public class MWMCR
{
    /** Octave code that reads the inputs from in.bin into the cell array args. */
    private static final String READ_ARGS =
        "f = fopen('in.bin', 'r', 'ieee-be');\n"
        + "args = {};\n"
        + "while true\n"
        + "  h = fread(f, 3, 'double');\n"
        + "  if numel(h) < 3, break; end\n"
        + "  a = reshape(fread(f, h(2) * h(3), 'double'), h(2), h(3));\n"
        + "  if h(1), a = char(a); end\n"
        + "  args{end + 1} = a;\n"
        + "end\n"
        + "fclose(f);\n";

    /** Octave code that writes the outputs of the cell array out to out.bin. */
    private static final String WRITE_OUTS =
        "f = fopen('out.bin', 'w', 'ieee-be');\n"
        + "for k = 1:numel(out)\n"
        + "  o = double(out{k});\n"
        + "  fwrite(f, [size(o, 1), size(o, 2), o(:)'], 'double');\n"
        + "end\n"
        + "fclose(f);\n";

    private File fFolder;

    private MWMCR(File folder)
    {
        fFolder = folder;
    }

    /**
     * Creates an instance over the M-files of the options' CTF source: a
     * directory source is used where it is, a class-loader source is extracted
     * to a folder of the user's under java.io.tmpdir named after the component id.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass,
                                    String componentName, String componentId, int[] version)
        throws MWException
    {
        Object source = options.getCtfSource();
        if (source instanceof MWCtfDirectorySource) {
            return new MWMCR(new File(((MWCtfDirectorySource) source).getPath()));
        }
        Class<?> sourceClass = ((MWCtfClassLoaderSource) source).getSourceClass();
        String packagePath = sourceClass.getName().replaceAll("[^.]*$", "").replace('.', '/');
        File cache = new File(System.getProperty("java.io.tmpdir"), componentId + "_" + System.getProperty("user.name"));
        try {
            Path location = Paths.get(sourceClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            FileSystem jar = Files.isDirectory(location) ? null : FileSystems.newFileSystem(location, (ClassLoader) null);
            Path folder = jar == null ? location.resolve(packagePath) : jar.getPath("/" + packagePath);
            cache.mkdirs();
            try (DirectoryStream<Path> mFiles = Files.newDirectoryStream(folder, "*.m")) {
                for (Path mFile : mFiles) {
                    Files.copy(mFile, new File(cache, mFile.getFileName().toString()).toPath(),
                               StandardCopyOption.REPLACE_EXISTING);
                }
            }
            if (jar != null) {
                jar.close();
            }
        } catch (IOException | URISyntaxException e) {
            throw new MWException("Cannot extract the M-files of " + componentName + ": " + e);
        }
        return new MWMCR(cache);
    }

    /** Returns the inputs of a call as a List. */
    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    /**
     * Calls the function with nargout = lhs.size() and sets each element of
     * lhs to an MWArray output.
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        String call = signature.getName() + "(args{:});\n";
        if (!lhs.isEmpty()) {
            call = "out = cell(1, " + lhs.size() + ");\n[out{:}] = " + call + WRITE_OUTS;
        }
        run(call, rhs, lhs);
    }

    /** Calls the function with the arguments as char arrays and shows its answer. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        run(signature.getName() + "(args{:})\n", Arrays.asList((Object[]) args), Collections.emptyList());
    }

    /** Releases this instance: it calls nothing more. */
    public void dispose()
    {
        fFolder = null;
    }

    /** Runs call in octave-cli on the inputs rhs and reads its outputs into lhs. */
    private void run(String call, List<?> rhs, List<Object> lhs) throws MWException
    {
        if (fFolder == null) {
            throw new MWException("This MCR instance has been disposed");
        }
        File dir = null;
        try {
            dir = Files.createTempDirectory("MWMCR").toFile();
            try (DataOutputStream in = new DataOutputStream(new BufferedOutputStream(
                     new FileOutputStream(new File(dir, "in.bin"))))) {
                for (Object arg : rhs) {
                    writeArg(in, arg);
                }
            }
            String script = "addpath('" + fFolder.getAbsolutePath().replace("'", "''") + "');\n" + READ_ARGS + call;
            Files.write(new File(dir, "call.m").toPath(), script.getBytes(StandardCharsets.UTF_8));
            File log = new File(dir, "log.txt");
            File err = new File(dir, "err.txt");
            Process octave = new ProcessBuilder("octave-cli", "--norc", "--quiet", "call.m")
                .directory(dir).redirectOutput(log).redirectError(err).start();
            int status = octave.waitFor();
            System.out.print(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            String errors = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
            if (status != 0) {
                for (String line : errors.split("\n")) {
                    if (line.startsWith("error: ")) {
                        throw new MWException(line);
                    }
                }
                throw new MWException("octave-cli exited with status " + status + ": " + errors.trim());
            }
            System.err.print(errors.replaceAll("error: ignoring const execution_exception.*\n?", ""));
            if (lhs.isEmpty()) {
                return;
            }
            try (DataInputStream out = new DataInputStream(new BufferedInputStream(
                     new FileInputStream(new File(dir, "out.bin"))))) {
                for (int k = 0; k < lhs.size(); k++) {
                    double[][] data = new double[(int) out.readDouble()][(int) out.readDouble()];
                    for (int j = 0; data.length > 0 && j < data[0].length; j++) {
                        for (int i = 0; i < data.length; i++) {
                            data[i][j] = out.readDouble();
                        }
                    }
                    lhs.set(k, new MWArray(data));
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run octave-cli: " + e);
        } finally {
            if (dir != null) {
                for (File file : dir.listFiles()) {
                    file.delete();
                }
                dir.delete();
            }
        }
    }

    /** Writes one input: a char flag, rows, columns, then the values column by column. */
    private static void writeArg(DataOutputStream in, Object arg) throws IOException, MWException
    {
        double[][] data;
        if (arg instanceof MWArray) {
            data = (double[][]) ((MWArray) arg).toArray();
        } else if (arg instanceof Number) {
            data = new double[][] { { ((Number) arg).doubleValue() } };
        } else if (arg instanceof double[]) {
            data = new double[][] { (double[]) arg };
        } else if (arg instanceof double[][]) {
            data = (double[][]) arg;
        } else if (arg instanceof String) {
            String text = (String) arg;
            data = new double[1][text.length()];
            for (int j = 0; j < text.length(); j++) {
                data[0][j] = text.charAt(j);
            }
        } else {
            throw new MWException("Unsupported input type: " + arg);
        }
        int columns = data.length == 0 ? 0 : data[0].length;
        in.writeDouble(arg instanceof String ? 1 : 0);
        in.writeDouble(data.length);
        in.writeDouble(columns);
        for (int j = 0; j < columns; j++) {
            for (double[] row : data) {
                in.writeDouble(row[j]);
            }
        }
    }
}
