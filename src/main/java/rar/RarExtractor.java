package rar;

import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.IOException;

/**
 * Maps rar entries to files under a target directory, creating the directories they need.
 */
public class RarExtractor {

    public static File createDirectory(FileHeader header, File destination) throws IOException, RarException {
        File dir = resolve(header, destination);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Directory not created: " + dir);
        }
        return dir;
    }

    /**
     * Gives the file to write the entry to; its parent directories exist afterwards.
     */
    public File createFile(FileHeader header, File destination) throws IOException, RarException {
        File file = resolve(header, destination);
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Directory not created: " + parent);
        }
        return file;
    }

    private static File resolve(FileHeader header, File destination) throws IOException {
        // Rar names use backslashes; an entry may not leave the destination.
        File file = new File(destination, header.getFileName().replace('\\', '/'));
        String base = destination.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(base + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + header.getFileName());
        }
        return file;
    }
}
