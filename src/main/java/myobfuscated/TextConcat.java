package myobfuscated;

public class TextConcat {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
