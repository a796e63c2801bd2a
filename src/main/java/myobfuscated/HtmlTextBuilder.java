package myobfuscated;

/** concat comes from TextConcat. */
public class HtmlTextBuilder extends TextConcat {
    public static String append(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
