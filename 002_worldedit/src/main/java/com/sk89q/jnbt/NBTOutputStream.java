/*
 * Writes tags in the layout NBTInputStream reads. writeNamedTag writes the type id from
 * NBTInputStream.TYPES, then the name in modified UTF-8, then the payload. writePayload recurses
 * through lists and compounds: compound children are named tags followed by a zero byte, while
 * list elements are bare payloads after one shared type id and a count.
 */
package com.sk89q.jnbt;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Writes named binary tags to a stream; the caller compresses it if the format wants that.
 */
public final class NBTOutputStream implements Closeable {

    private final DataOutputStream out;

    public NBTOutputStream(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void writeNamedTag(String name, Tag tag) throws IOException {
        out.writeByte(NBTInputStream.TYPES.indexOf(tag.getClass()));
        out.writeUTF(name);
        writePayload(tag);
    }

    private void writePayload(Tag tag) throws IOException {
        if (tag instanceof ByteTag) {
            out.writeByte(((ByteTag) tag).getValue());
        } else if (tag instanceof ShortTag) {
            out.writeShort(((ShortTag) tag).getValue());
        } else if (tag instanceof IntTag) {
            out.writeInt(((IntTag) tag).getValue());
        } else if (tag instanceof ByteArrayTag) {
            byte[] bytes = ((ByteArrayTag) tag).getValue();
            // The four-byte length comes first, as the reader uses it to size the array before
            // readFully.
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (tag instanceof StringTag) {
            out.writeUTF(((StringTag) tag).getValue());
        } else if (tag instanceof ListTag) {
            // A list without an element type is written as a list of end tags (type 0).
            List<Tag> list = ((ListTag) tag).getValue();
            out.writeByte(NBTInputStream.TYPES.indexOf(((ListTag) tag).getType()));
            out.writeInt(list.size());
            for (Tag element : list) {
                writePayload(element);
            }
        } else {
            // Any tag not matched above is taken as a CompoundTag, and each child carries its own
            // type id and name.
            for (Map.Entry<String, Tag> entry : ((CompoundTag) tag).getValue().entrySet()) {
                writeNamedTag(entry.getKey(), entry.getValue());
            }
            // This zero byte is the end tag that stops the reader's loop over children.
            out.writeByte(0);
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the DataOutputStream flushes and closes the stream it wraps.
        out.close();
    }

}
