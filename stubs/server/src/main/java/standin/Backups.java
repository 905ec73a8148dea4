// Stands in for ServerUtilities' backups: the world's loaded chunks saved as the game's region files
// (32x32 chunks a file: a table of each chunk's place in 4096-byte sectors, a table of times, then
// each chunk's NBT, zlib-compressed) into the zip archive backups/<name>.zip, under <world>/region.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.minecraft.block.Block;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

final class Backups {
	private Backups() {
	}

	/** Writes the backup of the world into the folder's backups, named by the time unless a name is given; returns its path there. */
	static String write(File folder, WorldServer world, String name) {
		Map<String, List<Chunk>> regions = new TreeMap<>();
		for (Chunk chunk : world.field_73059_b.field_73245_g)
			regions.computeIfAbsent("r." + (chunk.field_76635_g >> 5) + "." + (chunk.field_76647_h >> 5) + ".mca", key -> new ArrayList<>()).add(chunk);
		String path = "backups/" + (name != null ? name : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss"))) + ".zip";
		File zip = new File(folder, path);
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (Map.Entry<String, List<Chunk>> region : regions.entrySet()) {
				out.putNextEntry(new ZipEntry(world.func_72912_H().func_76065_j() + "/region/" + region.getKey()));
				out.write(region(region.getValue()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return path;
	}

	private static byte[] region(List<Chunk> chunks) throws IOException {
		ByteBuffer tables = ByteBuffer.allocate(8192);
		ByteArrayOutputStream sectors = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(sectors);
		for (Chunk chunk : chunks) {
			byte[] data = nbt(chunk);
			int index = (chunk.field_76635_g & 31) + (chunk.field_76647_h & 31) * 32;
			int count = (data.length + 5 + 4095) / 4096;
			tables.putInt(index * 4, (2 + sectors.size() / 4096) << 8 | count);
			tables.putInt(4096 + index * 4, (int) (System.currentTimeMillis() / 1000));
			// Its length (with the compression byte), the compression (2: zlib), the data, then zeros to the sector's end.
			out.writeInt(data.length + 1);
			out.writeByte(2);
			out.write(data);
			out.write(new byte[count * 4096 - data.length - 5]);
		}
		return ByteBuffer.allocate(8192 + sectors.size()).put(tables.array()).put(sectors.toByteArray()).array();
	}

	// The chunk's compressed NBT: Level {xPos, zPos, Sections [{Y, Blocks, Data}]}, one section for each 16 layers
	// that are not all air, with the block ids in y, z, x order and the data values in half bytes.
	private static byte[] nbt(Chunk chunk) throws IOException {
		List<byte[]> sections = new ArrayList<>();
		for (int y = 0; y < 16; y++) {
			byte[] section = new byte[1 + 4096 + 2048];
			boolean air = true;
			for (int i = 0; i < 4096; i++) {
				int id = Block.func_149682_b(chunk.func_150810_a(i & 15, y << 4 | i >> 8, i >> 4 & 15));
				section[1 + i] = (byte) id;
				section[4097 + i / 2] |= chunk.func_76628_c(i & 15, y << 4 | i >> 8, i >> 4 & 15) << (i & 1) * 4;
				air &= id == 0;
			}
			section[0] = (byte) y;
			if (!air)
				sections.add(section);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bytes))) {
			tag(out, 10, "");
			tag(out, 10, "Level");
			tag(out, 3, "xPos").writeInt(chunk.field_76635_g);
			tag(out, 3, "zPos").writeInt(chunk.field_76647_h);
			tag(out, 9, "Sections").writeByte(10);
			out.writeInt(sections.size());
			for (byte[] section : sections) {
				tag(out, 1, "Y").writeByte(section[0]);
				tag(out, 7, "Blocks").writeInt(4096);
				out.write(section, 1, 4096);
				tag(out, 7, "Data").writeInt(2048);
				out.write(section, 4097, 2048);
				out.writeByte(0);
			}
			out.writeByte(0);
			out.writeByte(0);
		}
		return bytes.toByteArray();
	}

	// A named tag's type and name; its value follows.
	private static DataOutputStream tag(DataOutputStream out, int type, String name) throws IOException {
		out.writeByte(type);
		out.writeUTF(name);
		return out;
	}
}
