package myobfuscated;

/** Held by MainActivity but never used beyond construction. */
public class ArchiveExtractor {
}
