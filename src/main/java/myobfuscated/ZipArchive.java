package myobfuscated;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/** The downloaded database archive; isEncrypted() and extractAll(String) come from zip4j. */
public class ZipArchive extends ZipFile {
    public ZipArchive(String path) {
        super(path);
    }

    public boolean isLocked() throws ZipException {
        return isEncrypted();
    }

    /** The app holds no password, so an encrypted archive then fails to extract (callers catch it). */
    public void unlock() {
        setPassword(new char[0]);
    }
}
