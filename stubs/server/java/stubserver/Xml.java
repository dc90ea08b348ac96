package stubserver;

import java.util.ArrayDeque;
import java.util.Deque;

/** A small XML writer for the stub server's answers: start/attr/el/end, null values left out. */
final class Xml {
    private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    private final Deque<String> open = new ArrayDeque<>();
    private boolean inStartTag;

    Xml start(String name) {
        closeStartTag();
        sb.append('<').append(name);
        open.push(name);
        inStartTag = true;
        return this;
    }

    Xml attr(String name, Object value) {
        if (value != null) sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        return this;
    }

    Xml text(Object value) {
        closeStartTag();
        sb.append(escape(value));
        return this;
    }

    /** A leaf element with text; nothing when value is null. */
    Xml el(String name, Object value) {
        return value == null ? this : start(name).text(value).end();
    }

    Xml end() {
        String name = open.pop();
        if (inStartTag) {
            sb.append("/>");
            inStartTag = false;
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    private void closeStartTag() {
        if (inStartTag) sb.append('>');
        inStartTag = false;
    }

    private static String escape(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) end();
        return sb.toString();
    }
}
