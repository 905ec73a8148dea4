package com.sk89q.jnbt;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a named binary tag from a stream that is already uncompressed.
 */
public final class NBTInputStream implements Closeable {

    /** The tag classes by their type id; ids without a class here are not read or written. */
    static final List<Class<? extends Tag>> TYPES = Arrays.asList(null, ByteTag.class, ShortTag.class,
            IntTag.class, null, null, null, ByteArrayTag.class, StringTag.class, ListTag.class, CompoundTag.class);

    private final DataInputStream in;

    public NBTInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /**
     * @return the root tag; its name is read and dropped
     */
    public Tag readTag() throws IOException {
        int type = in.readByte();
        in.readUTF();
        return readPayload(type);
    }

    private Tag readPayload(int type) throws IOException {
        switch (type) {
            case 1:
                return new ByteTag(in.readByte());
            case 2:
                return new ShortTag(in.readShort());
            case 3:
                return new IntTag(in.readInt());
            case 7:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new ByteArrayTag(bytes);
            case 8:
                return new StringTag(in.readUTF());
            case 9:
                int elementType = in.readByte();
                List<Tag> list = new ArrayList<>();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(readPayload(elementType));
                }
                return new ListTag(TYPES.get(elementType), list);
            case 10:
                // Named tags until an end tag (type 0).
                Map<String, Tag> map = new LinkedHashMap<>();
                for (int child = in.readByte(); child != 0; child = in.readByte()) {
                    map.put(in.readUTF(), readPayload(child));
                }
                return new CompoundTag(map);
            default:
                throw new IOException("Unsupported NBT tag type " + type);
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

}
