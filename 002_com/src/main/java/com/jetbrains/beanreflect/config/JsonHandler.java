/*
 * Builds a descriptor holding four strings and a list of ConfigItem entries from the element
 * children of a DOM NodeList. parse walks the nodes and compares each element's tag, ignoring
 * case, against strings produced by decode. On a match it invokes a static method located through
 * ReflectionBridge.findMethod and stores the string or list that method returns. After the walk it
 * throws if required values are still null. A seed flows through every step: it is mixed into the
 * keys passed to the invoked methods, picks which branches run, and sets decode's slot index.
 */
package com.jetbrains.beanreflect.config;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Only parse creates instances, through the private constructor; every field is final and the item
 * list is wrapped unmodifiable, so the handler's own references never change after construction.
 */
public class JsonHandler {
    /**
     * The four string fields hold whatever the methods invoked by parse returned for the matching
     * tags; which of them may still be null depends on the seed-dependent checks at the end of
     * parse.
     */
    private final String name;
    private final String version;
    private final String path;
    private final String url;
    private final List<ConfigItem> items;

    /**
     * Called only after parse's null checks pass; the values are stored as given and are not
     * validated again.
     */
    private JsonHandler(String name, String version, String path, String url, List<ConfigItem> items) {
        this.name = name;
        this.version = version;
        this.path = path;
        this.url = url;
        // Collections.unmodifiableList returns a view, not a copy, so getItems callers cannot add
        // or remove entries through it, but the view still reflects the list parse passed in.
        this.items = Collections.unmodifiableList(items);
    }

    // Reads the child elements of a descriptor node; text values and items are read through reflectively invoked helpers.
    public static JsonHandler parse(NodeList list, long seed) throws Exception {
        // key1 goes unchanged into packElementArgs for each text field; key2 is split below for
        // the item-list reader, and both are the seed XORed with fixed constants.
        long key1 = seed ^ 0x5db95ab412f6L;
        long key2 = seed ^ 0x4f541ea5dcd3L;
        // key2 is split into its upper 56 bits and its low byte: for key2 = 0x1234, key2High is
        // 0x12 and key2Low is 0x34, and parseItems rebuilds 0x12 << 8 | 0x34 = 0x1234.
        long key2High = key2 >>> 8;
        // Shifting left 56 and then unsigned right 56 keeps only bits 0 to 7; the byte cast can
        // make that value negative, for example 0x9C becomes -100, which parseItems masks back.
        byte key2Low = (byte) (key2 << 56 >>> 56);

        // Every text field starts null, and items starts as an empty immutable list, so a
        // descriptor with no item element gets an empty list rather than null.
        String name = null;
        String version = null;
        String path = null;
        String url = null;
        List<ConfigItem> items = Collections.emptyList();

        int i = 0;
        // The index advances by hand, so each branch that consumes a node must increment i before
        // its continue, or the same node is examined again.
        while (i < list.getLength()) {
            Node node = list.item(i);
            if (seed < 0) {
                // a negative seed never moves past the current node
                continue;
            }
            // Text, comment and other non-element nodes are passed over without any tag
            // comparison.
            if (!(node instanceof Element)) {
                i++;
                continue;
            }
            Element element = (Element) node;
            String tag = element.getTagName();
            // Each tag test passes the seed's low 32 bits as decode's offset, so the slot that
            // decode reads, and thus the string compared against, depends on the seed.
            boolean elementNormalized = decode(792449220 - (char) -28361, -792449220 - -(char) -26545, (int) seed)
                    .equalsIgnoreCase(tag);
            if (elementNormalized) {
                // The element and key1 are packed into an argument array for the resolved method;
                // invoke gets null as its receiver, so that method must be static, and its result
                // is cast to String.
                Object[] args = ReflectionBridge.packElementArgs(element, key1);
                // The same id and the same seed are passed to findMethod for all four text fields,
                // and the lookup is repeated for every matching element.
                Method method = ReflectionBridge.findMethod(5175246839997444325L, seed);
                try {
                    name = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    // The invoked method's own exception arrives wrapped in
                    // InvocationTargetException; unwrapping it rethrows the original cause, so
                    // callers see what a direct call would have raised.
                    throw sneakyThrow(e.getTargetException());
                }
                // A later element with the same tag runs this branch again and overwrites name, so
                // the last such element wins.
                i++;
                continue;
            }
            // This second comparison always runs, and its result is still in elementNormalized
            // when the url branch is reached without the version and path branches.
            elementNormalized = decode(792449220 - (char) -28360, -792449220 - -31621, (int) seed).equalsIgnoreCase(tag);
            // With a zero or negative seed the version and path branches are skipped entirely, so
            // those two fields are never assigned during the walk.
            if (seed > 0) {
                if (elementNormalized) {
                    Object[] args = ReflectionBridge.packElementArgs(element, key1);
                    Method method = ReflectionBridge.findMethod(5175246839997444325L, seed);
                    try {
                        // As with name, a repeated version element overwrites the earlier value.
                        version = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                    i++;
                    continue;
                }
                // The path comparison is made only for a positive seed; a non-matching result
                // falls through to the next comparison.
                elementNormalized = decode(792449220 - (char) -28351, 792449220 - (char) -13610, (int) seed)
                        .equalsIgnoreCase(tag);
                if (elementNormalized) {
                    Object[] args = ReflectionBridge.packElementArgs(element, key1);
                    Method method = ReflectionBridge.findMethod(5175246839997444325L, seed);
                    try {
                        path = (String) method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw sneakyThrow(e.getTargetException());
                    }
                    i++;
                    continue;
                }
                // The fourth comparison also happens only for a positive seed; it decides whether
                // the url branch below fires.
                elementNormalized = decode(792449220 - (char) -28350, 792449220 - (char) -26367, (int) seed)
                        .equalsIgnoreCase(tag);
            }
            // Reached with whichever comparison result is current: the fourth one for a positive
            // seed, the second one otherwise.
            if (elementNormalized) {
                Object[] args = ReflectionBridge.packElementArgs(element, key1);
                Method method = ReflectionBridge.findMethod(5175246839997444325L, seed);
                try {
                    // url takes the last matching element's returned value, like the other text
                    // fields.
                    url = (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
                i++;
                continue;
            }
            // The fifth comparison is made for every remaining element, whatever the sign of the
            // seed.
            elementNormalized = decode(792449220 - (char) -28349, -792449220 - -21341, (int) seed).equalsIgnoreCase(tag);
            if (elementNormalized) {
                // Unlike the text fields, the item reader gets the two key2 halves and the
                // element's child node list rather than the element itself.
                Object[] args = ReflectionBridge.packNodeListArgs(key2High, key2Low, element.getChildNodes());
                // A different findMethod id is used here, so the list reader is resolved
                // separately from the text reader.
                Method method = ReflectionBridge.findMethod(5175444709949361930L, seed);
                try {
                    // The raw List result replaces the empty default; if several item elements
                    // appear, only the last one's list is kept.
                    items = (List) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw sneakyThrow(e.getTargetException());
                }
            }
            // No continue follows the item branch, so this single increment serves both the item
            // case and elements whose tag matched nothing.
            i++;
        }

        // required walks through name, version and path depending on the seed's sign. For seed 5,
        // name is checked here, required becomes version and is checked, then becomes path and is
        // checked by the shared test, so all three must be set.
        String required;
        if (seed >= 0) {
            // Exception messages also come from decode with the seed as offset, so the text of
            // each message depends on the seed as well.
            if (name == null) throw new Exception(decode(792449220 - (char) -28348, -792449220 - -21090, (int) seed));
            required = version;
        } else {
            // For a negative seed only name reaches the shared null test below; version and path
            // are not checked.
            required = name;
        }
        if (seed > 0) {
            if (required == null) throw new Exception(decode(792449220 - (char) -28355, 792449220 - 32479, (int) seed));
            required = path;
        }
        // Shared check: it tests path for a positive seed, version for a zero seed, and name for a
        // negative seed.
        if (required == null) {
            throw new Exception(decode(792449220 - (char) -28354, -792449220 - -(char) -16768, (int) seed));
        }
        // url is checked for every seed, after the other checks, so a missing name or version is
        // reported before a missing url.
        if (url == null) throw new Exception(decode(792449220 - (char) -28353, 792449220 - 31994, (int) seed));
        // Values that passed the checks are handed to the constructor, which wraps the list.
        return new JsonHandler(name, version, path, url, items);
    }

    /**
     * Reads only the first child node: for an element whose content is a single text node with "
     * a  " it returns "a". It returns null when there is no child or when that child has no node
     * value, as an element child does under DOM.
     */
    private static String readText(Element element, long seed) {
        Node child = element.getFirstChild();
        // Text split across several nodes, for example by a comment or a CDATA section, yields
        // only the first piece.
        String value = child == null ? null : child.getNodeValue();
        return value == null ? null : value.trim();
    }

    /**
     * Collects ConfigItem objects from the element children whose tag matches one decoded string.
     * The name is chosen from one of two attributes by seed-dependent rules, the value comes from
     * a third, and the other constructor arguments come from two more attributes.
     */
    private static List parseItems(long seed, byte seedByte, NodeList list) {
        // Rebuilds the key from the two halves parse passed: seed << 8 restores the upper bits and
        // the byte is masked to 0-255, so (byte) 0x9C adds 0x9C rather than a sign-extended value.
        long key = seed << 8 | (long) seedByte << 56 >>> 56;
        List<ConfigItem> result = new ArrayList<>();

        int i = 0;
        while (i < list.getLength()) {
            Node node = list.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                // Only the low 32 bits of the rebuilt key reach decode as its offset, here and in
                // every attribute lookup below.
                if (decode(832556640 - (char) -5368, -832425570 + -(char) -13223, (int) key)
                        .equalsIgnoreCase(element.getTagName())) {
                    // Under the DOM contract getAttribute returns an empty string rather than null
                    // for an absent attribute, so the emptiness test below is what detects a
                    // missing first attribute.
                    String nameValue = element.getAttribute(decode(832556640 - (char) -5369, 832425570 + (char) -380,
                            (int) key));
                    String name;
                    // With a non-negative seed, an empty first attribute falls back to the second
                    // attribute. With a non-positive seed, a non-empty first attribute is the name
                    // itself. With a positive seed, a non-empty first attribute is read as a flag:
                    // "true" in any case selects the second attribute.
                    if (nameValue == null || seed >= 0 && nameValue.isEmpty()) {
                        name = element.getAttribute(decode(832556640 - (char) -5370, -832425570 + -(char) -9661,
                                (int) key));
                    } else if (seed <= 0) {
                        name = nameValue;
                    } else if (Boolean.parseBoolean(nameValue)) {
                        name = element.getAttribute(decode(832556640 - (char) -5370, -832425570 + -(char) -9661,
                                (int) key));
                    } else {
                        // any other non-empty value skips the element
                        i++;
                        continue;
                    }

                    // The value is read only after a name has been chosen; skipped elements never
                    // reach this lookup.
                    String value = element.getAttribute(decode(832556640 - (char) -5371, -832425570 + -(char) -10529,
                            (int) key));

                    if (seed <= 0) {
                        // a non-positive seed never moves past this element
                        continue;
                    }
                    // An element is added only when both name and value are non-null; the other
                    // two attributes passed to ConfigItem are not checked at all.
                    if (name != null && value != null) {
                        ConfigItem item = new ConfigItem(name,
                                element.getAttribute(decode(832556640 - (char) -5372, 832425570 + (char) -10746,
                                        (int) key)),
                                element.getAttribute(decode(832556640 - (char) -5373, -832556640 - -(char) -5149,
                                        (int) key)),
                                value);
                        // Items are appended in document order, so the list keeps the order of the
                        // matching elements.
                        result.add(item);
                    }
                }
            }
            i++;
        }

        // A node list with no matching children yields an empty ArrayList, never null.
        return result;
    }

    /**
     * Reads from this instance the field that findField resolves for this id and seed, then casts
     * it to String; a field from an unrelated class makes field.get throw
     * IllegalArgumentException, and a non-String value makes the cast fail.
     */
    public String getName(long seed) {
        Field field = ReflectionBridge.findField(-8664658963388049379L, seed);
        try {
            return (String) field.get(this);
        } catch (IllegalAccessException e) {
            // IllegalAccessException is checked, but sneakyThrow rethrows it although this method
            // declares no exception.
            throw sneakyThrow(e);
        }
    }

    /**
     * Same reflective read as getName with its own id; the seed decides which field findField
     * returns.
     */
    public String getVersion(long seed) {
        Field field = ReflectionBridge.findField(6488364299653204240L, seed);
        try {
            return (String) field.get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reflective read of the field resolved for this id; callers must pass a seed that makes
     * findField resolve a String field.
     */
    public String getPath(long seed) {
        Field field = ReflectionBridge.findField(3450367827180954958L, seed);
        try {
            return (String) field.get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reflective read like the other getters; with a positive seed parse has already required this
     * value to be non-null.
     */
    public String getUrl(long seed) {
        Field field = ReflectionBridge.findField(1672180144024491333L, seed);
        try {
            return (String) field.get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the stored list, which is the unmodifiable view made in the constructor when the
     * resolved field is items; the raw List type leaves element casts to the caller.
     */
    public List getItems(long seed) {
        Field field = ReflectionBridge.findField(9108180488182935808L, seed);
        try {
            return (List) field.get(this);
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast passes
        // compile-time checks while the JVM rethrows the original object; the return type lets
        // callers write throw sneakyThrow(...) so every path visibly ends.
        throw (T) thrown;
    }


    /**
     * Holds the 15 scrambled entries unpacked by the static initializer; decode reads them by slot
     * and never writes them.
     */
    private static final String[] stringTable;

    /**
     * Decoded strings, filled lazily by decode one slot at a time; a null slot means that slot has
     * not been decoded yet.
     */
    private static final String[] stringCache;

    // Unpacks the length-prefixed string table that decode() reads from.
    static {
        // The table has room for exactly 15 entries, and count is never checked against that size,
        // so the two blobs together must hold at most 15 records.
        String[] table = new String[15];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 8;
        // pos starts at -1 because the loop increments it first, so the first chunk begins at
        // index 0 with the fixed length of 8.
        int pos = -1;
        int mask = 97;
        boolean secondBlob = false;
        // Runs once over each of the two blobs; each pass ends when pos passes the blob's end, and
        // the second pass breaks out of the loop.
        while (true) {
            pos++;
            // After a chunk, pos points at a length character, and the increment at the top of the
            // loop steps past it, so each record is a length followed by that many chars.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt;
                // salt repeats with period 7 by position, and each char is XORed with mask ^ salt;
                // with mask 97, position 0 is XORed with 97 ^ 3 = 98 and position 8 (8 % 7 = 1)
                // with 97 ^ 27 = 122.
                switch (j % 7) {
                    case 0:
                        salt = 3;
                        break;
                    case 1:
                        salt = 27;
                        break;
                    case 2:
                        salt = 50;
                        break;
                    case 3:
                        salt = 93;
                        break;
                    case 4:
                        salt = 94;
                        break;
                    case 5:
                        salt = 95;
                        break;
                    default:
                        salt = 107;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (mask ^ salt));
                j++;
            } while (j < chars.length);
            // Entries are interned and stored in record order, first blob before second, so slot
            // numbers follow that order.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                // The char just after a chunk gives the next chunk's length as its numeric value.
                chunkLength = blob.charAt(pos);
                continue;
            }
            // Reaching the end of the second blob ends the loop; the first time, the state is
            // reset for the second blob.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            // The second blob starts with its own fixed first length of 37 and uses mask 59
            // instead of 97.
            chunkLength = 37;
            pos = -1;
            mask = 59;
            secondBlob = true;
        }
        // The table is published only after every record is unpacked, so decode never sees a
        // partly filled table.
        stringTable = table;
        // The cache matches the table size, so every slot that decode can index in the table also
        // has a cache entry.
        stringCache = new String[15];
    }

    /**
     * Maps first ^ offset ^ 0x7d34, masked to 16 bits, to a slot, which must fall in 0..14 or
     * indexing throws. The slot is decoded once and its interned result cached, so later calls
     * return the cached text whatever id they pass.
     */
    private static String decode(int first, int id, int offset) {
        int slot = (first ^ offset ^ 0x7d34) & 65535;
        if (stringCache[slot] == null) {
            char[] buffer = stringTable[slot].toCharArray();
            int baseKey;
            // The low byte of the entry's first char selects baseKey from a fixed lookup over all
            // 256 byte values; the default branch covers 255.
            switch (buffer[0] & 255) {
                case 0:
                    baseKey = 119;
                    break;
                case 1:
                    baseKey = 32;
                    break;
                case 2:
                    baseKey = 159;
                    break;
                case 3:
                    baseKey = 200;
                    break;
                case 4:
                    baseKey = 120;
                    break;
                case 5:
                    baseKey = 140;
                    break;
                case 6:
                    baseKey = 7;
                    break;
                case 7:
                    baseKey = 97;
                    break;
                case 8:
                    baseKey = 90;
                    break;
                case 9:
                    baseKey = 226;
                    break;
                case 10:
                    baseKey = 145;
                    break;
                case 11:
                    baseKey = 113;
                    break;
                case 12:
                    baseKey = 125;
                    break;
                case 13:
                    baseKey = 235;
                    break;
                case 14:
                    baseKey = 98;
                    break;
                case 15:
                    baseKey = 115;
                    break;
                case 16:
                    baseKey = 83;
                    break;
                case 17:
                    baseKey = 245;
                    break;
                case 18:
                    baseKey = 155;
                    break;
                case 19:
                    baseKey = 165;
                    break;
                case 20:
                    baseKey = 179;
                    break;
                case 21:
                    baseKey = 56;
                    break;
                case 22:
                    baseKey = 176;
                    break;
                case 23:
                    baseKey = 53;
                    break;
                case 24:
                    baseKey = 197;
                    break;
                case 25:
                    baseKey = 16;
                    break;
                case 26:
                    baseKey = 174;
                    break;
                case 27:
                    baseKey = 65;
                    break;
                case 28:
                    baseKey = 121;
                    break;
                case 29:
                    baseKey = 234;
                    break;
                case 30:
                    baseKey = 173;
                    break;
                case 31:
                    baseKey = 30;
                    break;
                case 32:
                    baseKey = 164;
                    break;
                case 33:
                    baseKey = 11;
                    break;
                case 34:
                    baseKey = 172;
                    break;
                case 35:
                    baseKey = 84;
                    break;
                case 36:
                    baseKey = 212;
                    break;
                case 37:
                    baseKey = 137;
                    break;
                case 38:
                    baseKey = 49;
                    break;
                case 39:
                    baseKey = 13;
                    break;
                case 40:
                    baseKey = 129;
                    break;
                case 41:
                    baseKey = 51;
                    break;
                case 42:
                    baseKey = 148;
                    break;
                case 43:
                    baseKey = 231;
                    break;
                case 44:
                    baseKey = 116;
                    break;
                case 45:
                    baseKey = 43;
                    break;
                case 46:
                    baseKey = 96;
                    break;
                case 47:
                    baseKey = 178;
                    break;
                case 48:
                    baseKey = 27;
                    break;
                case 49:
                    baseKey = 238;
                    break;
                case 50:
                    baseKey = 20;
                    break;
                case 51:
                    baseKey = 68;
                    break;
                case 52:
                    baseKey = 123;
                    break;
                case 53:
                    baseKey = 3;
                    break;
                case 54:
                    baseKey = 34;
                    break;
                case 55:
                    baseKey = 106;
                    break;
                case 56:
                    baseKey = 248;
                    break;
                case 57:
                    baseKey = 73;
                    break;
                case 58:
                    baseKey = 237;
                    break;
                case 59:
                    baseKey = 210;
                    break;
                case 60:
                    baseKey = 151;
                    break;
                case 61:
                    baseKey = 128;
                    break;
                case 62:
                    baseKey = 203;
                    break;
                case 63:
                    baseKey = 37;
                    break;
                case 64:
                    baseKey = 76;
                    break;
                case 65:
                    baseKey = 170;
                    break;
                case 66:
                    baseKey = 208;
                    break;
                case 67:
                    baseKey = 40;
                    break;
                case 68:
                    baseKey = 50;
                    break;
                case 69:
                    baseKey = 180;
                    break;
                case 70:
                    baseKey = 1;
                    break;
                case 71:
                    baseKey = 105;
                    break;
                case 72:
                    baseKey = 22;
                    break;
                case 73:
                    baseKey = 250;
                    break;
                case 74:
                    baseKey = 198;
                    break;
                case 75:
                    baseKey = 196;
                    break;
                case 76:
                    baseKey = 219;
                    break;
                case 77:
                    baseKey = 217;
                    break;
                case 78:
                    baseKey = 194;
                    break;
                case 79:
                    baseKey = 109;
                    break;
                case 80:
                    baseKey = 36;
                    break;
                case 81:
                    baseKey = 201;
                    break;
                case 82:
                    baseKey = 33;
                    break;
                case 83:
                    baseKey = 93;
                    break;
                case 84:
                    baseKey = 184;
                    break;
                case 85:
                    baseKey = 72;
                    break;
                case 86:
                    baseKey = 233;
                    break;
                case 87:
                    baseKey = 188;
                    break;
                case 88:
                    baseKey = 126;
                    break;
                case 89:
                    baseKey = 228;
                    break;
                case 90:
                    baseKey = 252;
                    break;
                case 91:
                    baseKey = 46;
                    break;
                case 92:
                    baseKey = 182;
                    break;
                case 93:
                    baseKey = 141;
                    break;
                case 94:
                    baseKey = 52;
                    break;
                case 95:
                    baseKey = 107;
                    break;
                case 96:
                    baseKey = 223;
                    break;
                case 97:
                    baseKey = 64;
                    break;
                case 98:
                    baseKey = 207;
                    break;
                case 99:
                    baseKey = 153;
                    break;
                case 100:
                    baseKey = 193;
                    break;
                case 101:
                    baseKey = 204;
                    break;
                case 102:
                    baseKey = 87;
                    break;
                case 103:
                    baseKey = 45;
                    break;
                case 104:
                    baseKey = 163;
                    break;
                case 105:
                    baseKey = 190;
                    break;
                case 106:
                    baseKey = 187;
                    break;
                case 107:
                    baseKey = 177;
                    break;
                case 108:
                    baseKey = 8;
                    break;
                case 109:
                    baseKey = 39;
                    break;
                case 110:
                    baseKey = 114;
                    break;
                case 111:
                    baseKey = 86;
                    break;
                case 112:
                    baseKey = 99;
                    break;
                case 113:
                    baseKey = 80;
                    break;
                case 114:
                    baseKey = 171;
                    break;
                case 115:
                    baseKey = 162;
                    break;
                case 116:
                    baseKey = 95;
                    break;
                case 117:
                    baseKey = 158;
                    break;
                case 118:
                    baseKey = 230;
                    break;
                case 119:
                    baseKey = 4;
                    break;
                case 120:
                    baseKey = 94;
                    break;
                case 121:
                    baseKey = 205;
                    break;
                case 122:
                    baseKey = 55;
                    break;
                case 123:
                    baseKey = 25;
                    break;
                case 124:
                    baseKey = 232;
                    break;
                case 125:
                    baseKey = 189;
                    break;
                case 126:
                    baseKey = 236;
                    break;
                case 127:
                    baseKey = 38;
                    break;
                case 128:
                    baseKey = 66;
                    break;
                case 129:
                    baseKey = 220;
                    break;
                case 130:
                    baseKey = 147;
                    break;
                case 131:
                    baseKey = 222;
                    break;
                case 132:
                    baseKey = 169;
                    break;
                case 133:
                    baseKey = 112;
                    break;
                case 134:
                    baseKey = 85;
                    break;
                case 135:
                    baseKey = 103;
                    break;
                case 136:
                    baseKey = 135;
                    break;
                case 137:
                    baseKey = 227;
                    break;
                case 138:
                    baseKey = 213;
                    break;
                case 139:
                    baseKey = 78;
                    break;
                case 140:
                    baseKey = 100;
                    break;
                case 141:
                    baseKey = 206;
                    break;
                case 142:
                    baseKey = 166;
                    break;
                case 143:
                    baseKey = 23;
                    break;
                case 144:
                    baseKey = 136;
                    break;
                case 145:
                    baseKey = 5;
                    break;
                case 146:
                    baseKey = 175;
                    break;
                case 147:
                    baseKey = 239;
                    break;
                case 148:
                    baseKey = 61;
                    break;
                case 149:
                    baseKey = 246;
                    break;
                case 150:
                    baseKey = 110;
                    break;
                case 151:
                    baseKey = 225;
                    break;
                case 152:
                    baseKey = 251;
                    break;
                case 153:
                    baseKey = 247;
                    break;
                case 154:
                    baseKey = 118;
                    break;
                case 155:
                    baseKey = 243;
                    break;
                case 156:
                    baseKey = 122;
                    break;
                case 157:
                    baseKey = 31;
                    break;
                case 158:
                    baseKey = 44;
                    break;
                case 159:
                    baseKey = 41;
                    break;
                case 160:
                    baseKey = 81;
                    break;
                case 161:
                    baseKey = 167;
                    break;
                case 162:
                    baseKey = 59;
                    break;
                case 163:
                    baseKey = 12;
                    break;
                case 164:
                    baseKey = 60;
                    break;
                case 165:
                    baseKey = 124;
                    break;
                case 166:
                    baseKey = 215;
                    break;
                case 167:
                    baseKey = 58;
                    break;
                case 168:
                    baseKey = 255;
                    break;
                case 169:
                    baseKey = 133;
                    break;
                case 170:
                    baseKey = 242;
                    break;
                case 171:
                    baseKey = 10;
                    break;
                case 172:
                    baseKey = 218;
                    break;
                case 173:
                    baseKey = 71;
                    break;
                case 174:
                    baseKey = 249;
                    break;
                case 175:
                    baseKey = 229;
                    break;
                case 176:
                    baseKey = 244;
                    break;
                case 177:
                    baseKey = 88;
                    break;
                case 178:
                    baseKey = 157;
                    break;
                case 179:
                    baseKey = 138;
                    break;
                case 180:
                    baseKey = 14;
                    break;
                case 181:
                    baseKey = 181;
                    break;
                case 182:
                    baseKey = 104;
                    break;
                case 183:
                    baseKey = 143;
                    break;
                case 184:
                    baseKey = 111;
                    break;
                case 185:
                    baseKey = 47;
                    break;
                case 186:
                    baseKey = 209;
                    break;
                case 187:
                    baseKey = 69;
                    break;
                case 188:
                    baseKey = 26;
                    break;
                case 189:
                    baseKey = 131;
                    break;
                case 190:
                    baseKey = 130;
                    break;
                case 191:
                    baseKey = 6;
                    break;
                case 192:
                    baseKey = 63;
                    break;
                case 193:
                    baseKey = 156;
                    break;
                case 194:
                    baseKey = 132;
                    break;
                case 195:
                    baseKey = 224;
                    break;
                case 196:
                    baseKey = 117;
                    break;
                case 197:
                    baseKey = 101;
                    break;
                case 198:
                    baseKey = 202;
                    break;
                case 199:
                    baseKey = 183;
                    break;
                case 200:
                    baseKey = 17;
                    break;
                case 201:
                    baseKey = 19;
                    break;
                case 202:
                    baseKey = 191;
                    break;
                case 203:
                    baseKey = 142;
                    break;
                case 204:
                    baseKey = 221;
                    break;
                case 205:
                    baseKey = 74;
                    break;
                case 206:
                    baseKey = 185;
                    break;
                case 207:
                    baseKey = 48;
                    break;
                case 208:
                    baseKey = 168;
                    break;
                case 209:
                    baseKey = 91;
                    break;
                case 210:
                    baseKey = 67;
                    break;
                case 211:
                    baseKey = 216;
                    break;
                case 212:
                    baseKey = 2;
                    break;
                case 213:
                    baseKey = 108;
                    break;
                case 214:
                    baseKey = 127;
                    break;
                case 215:
                    baseKey = 89;
                    break;
                case 216:
                    baseKey = 211;
                    break;
                case 217:
                    baseKey = 70;
                    break;
                case 218:
                    baseKey = 186;
                    break;
                case 219:
                    baseKey = 195;
                    break;
                case 220:
                    baseKey = 54;
                    break;
                case 221:
                    baseKey = 240;
                    break;
                case 222:
                    baseKey = 102;
                    break;
                case 223:
                    baseKey = 139;
                    break;
                case 224:
                    baseKey = 154;
                    break;
                case 225:
                    baseKey = 15;
                    break;
                case 226:
                    baseKey = 62;
                    break;
                case 227:
                    baseKey = 192;
                    break;
                case 228:
                    baseKey = 29;
                    break;
                case 229:
                    baseKey = 150;
                    break;
                case 230:
                    baseKey = 149;
                    break;
                case 231:
                    baseKey = 92;
                    break;
                case 232:
                    baseKey = 75;
                    break;
                case 233:
                    baseKey = 77;
                    break;
                case 234:
                    baseKey = 28;
                    break;
                case 235:
                    baseKey = 0;
                    break;
                case 236:
                    baseKey = 21;
                    break;
                case 237:
                    baseKey = 24;
                    break;
                case 238:
                    baseKey = 146;
                    break;
                case 239:
                    baseKey = 144;
                    break;
                case 240:
                    baseKey = 160;
                    break;
                case 241:
                    baseKey = 82;
                    break;
                case 242:
                    baseKey = 18;
                    break;
                case 243:
                    baseKey = 9;
                    break;
                case 244:
                    baseKey = 57;
                    break;
                case 245:
                    baseKey = 152;
                    break;
                case 246:
                    baseKey = 134;
                    break;
                case 247:
                    baseKey = 79;
                    break;
                case 248:
                    baseKey = 42;
                    break;
                case 249:
                    baseKey = 253;
                    break;
                case 250:
                    baseKey = 35;
                    break;
                case 251:
                    baseKey = 254;
                    break;
                case 252:
                    baseKey = 199;
                    break;
                case 253:
                    baseKey = 161;
                    break;
                case 254:
                    baseKey = 241;
                    break;
                default:
                    baseKey = 214;
                    break;
            }
            // The starting keys come from the low byte and second byte of id ^ offset, each minus
            // baseKey and wrapped into 0-255: a low byte of 10 with baseKey 119 gives 10 - 119 +
            // 256 = 147.
            int key1 = ((id ^ offset) & 255) - baseKey;
            if (key1 < 0) {
                key1 += 256;
            }
            // The unsigned shift after masking to 16 bits isolates the second byte, so the upper
            // half of id ^ offset never affects the keys.
            int key2 = (((id ^ offset) & 65535) >>> 8) - baseKey;
            if (key2 < 0) {
                key2 += 256;
            }
            int length = buffer.length;
            for (int i = 0; i < length; i++) {
                // even and odd positions use separate keys, each rotated right by 3 and mixed with the decoded char
                if (i % 2 != 0) {
                    buffer[i] = (char) (buffer[i] ^ key2);
                    // The rotation and the mix with the decoded char make every odd char depend on
                    // all earlier odd chars; masking keeps the key at 0-255 although chars are 16
                    // bits wide.
                    key2 = ((key2 >>> 3 | key2 << 5) ^ buffer[i]) & 0xFF;
                } else {
                    buffer[i] = (char) (buffer[i] ^ key1);
                    // For key1 = 147, binary 10010011, the rotation alone gives 01110010 = 114,
                    // which is then XORed with the decoded char and masked to a byte.
                    key1 = ((key1 >>> 3 | key1 << 5) ^ buffer[i]) & 0xFF;
                }
            }
            // The decoded buffer is interned before caching, so equal decoded texts share one
            // String instance.
            stringCache[slot] = new String(buffer).intern();
        }
        // Every call after the first for a slot skips the decoding above and returns this cached
        // value.
        return stringCache[slot];
    }
}
