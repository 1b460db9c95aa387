import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Build step before aapt: aapt refuses a second definition of an enum or flag attr, and the androidx
 * libraries (zoomage's appcompat) define again some that the support library already defines.
 * In the androidx values files each such attr is reduced to a plain reference, {@code <attr name="x"/>}.
 * Argument: the folder holding one unpacked AAR per directory.
 */
public class AndroidxAttrs {
    private static final Pattern ENUM_ATTR = Pattern.compile(
            "<attr (?:format=\"[^\"]*\" )?name=\"([^\"]+)\"[^>/]*>(?:(?!</attr>).)*?<(?:enum|flag)\\b.*?</attr>", Pattern.DOTALL);

    public static void main(String[] args) throws IOException {
        Path root = Path.of(args[0]);
        List<Path> values;
        try (Stream<Path> s = Files.walk(root)) {
            values = s.filter(p -> p.getParent() != null && p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Set<String> defined = new HashSet<>();
        for (Path p : values) {
            if (isAndroidx(root, p)) continue;
            Matcher m = ENUM_ATTR.matcher(Files.readString(p, StandardCharsets.UTF_8));
            while (m.find()) defined.add(m.group(1));
        }
        for (Path p : values) {
            if (!isAndroidx(root, p)) continue;
            String text = Files.readString(p, StandardCharsets.UTF_8);
            Matcher m = ENUM_ATTR.matcher(text);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                String repl = defined.contains(m.group(1)) ? "<attr name=\"" + m.group(1) + "\"/>" : m.group();
                m.appendReplacement(out, Matcher.quoteReplacement(repl));
            }
            m.appendTail(out);
            Files.writeString(p, out.toString(), StandardCharsets.UTF_8);
        }
    }

    private static boolean isAndroidx(Path root, Path p) {
        return root.relativize(p).getName(0).toString().startsWith("androidx.");
    }
}
