package io.gitee.kingdonwang.tool.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StreamUtils;

/**
 * class path resources file utils
 *
 */
public class ClassPathResourcesFileUtils {

    /**
     * read the text (UTF-8) of a class path resource
     *
     * @param classPath class path, e.g. sqlParser/user.sql
     * @return text
     */
    public static String read(String classPath) throws IOException {
        try (InputStream inputStream = new ClassPathResource(classPath).getInputStream()) {
            return StreamUtils.copyToString(inputStream, StandardCharsets.UTF_8);
        }
    }

    /**
     * overwrite the file at class path under the class path root folder, creating its folders
     *
     * @param classPath class path, e.g. sqlParser/model.txt
     * @param content   text (UTF-8)
     */
    public static void coverWrite(String classPath, String content) throws IOException {
        File file = new File(ResourceUtils.getFile(ResourceUtils.CLASSPATH_URL_PREFIX), classPath);
        file.getParentFile().mkdirs();
        FileCopyUtils.copy(content.getBytes(StandardCharsets.UTF_8), file);
    }
}
