package com.ixbetro.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TxtUtil {

    /**
     * The whole file as UTF-8 text, without surrounding white space.
     */
    public static String readTxt(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }
}
