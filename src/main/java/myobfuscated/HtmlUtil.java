package myobfuscated;

/** Second name of HtmlCompatHelper. */
public class HtmlUtil extends HtmlCompatHelper {
}
