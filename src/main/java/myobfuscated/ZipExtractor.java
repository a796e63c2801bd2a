package myobfuscated;

/** MainActivity2's name for ArchiveExtractor. */
public class ZipExtractor extends ArchiveExtractor {
}
