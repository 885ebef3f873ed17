// Stand-in for the app's web services, for this machine only: packs a catalog subtitle's files into the archive
// the subtitle site serves, a zip, or a RAR 4.x archive with stored (uncompressed) entries.
package stubs.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Archives {
    /** 2021-06-01 12:00:00 in MS-DOS form, so the same files always give the same archive. */
    private static final int DOS_TIME = ((2021 - 1980) << 25) | (6 << 21) | (1 << 16) | (12 << 11);
    private static final long FIXED_TIME = java.time.LocalDateTime.of(2021, 6, 1, 12, 0)
            .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();

    private Archives() {
    }

    static byte[] zip(List<Path> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Path f : files) {
                ZipEntry e = new ZipEntry(f.getFileName().toString());
                e.setTime(FIXED_TIME);
                z.putNextEntry(e);
                z.write(Files.readAllBytes(f));
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * Marker block, main header, a file header (method 0x30, store) and the bytes for each file, end block. The
     * entries sit in a folder named after the files' catalog folder.
     */
    static byte[] rar(List<Path> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
        out.write(block(0x73, 0, new byte[6]));
        for (Path f : files) {
            byte[] data = Files.readAllBytes(f);
            byte[] name = (f.getParent().getFileName() + "\\" + f.getFileName()).getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(data);
            ByteBuffer h = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN);
            h.putInt(data.length).putInt(data.length).put((byte) 0) // packed, unpacked size, host OS MS-DOS
                    .putInt((int) crc.getValue()).putInt(DOS_TIME).put((byte) 20).put((byte) 0x30) // version 2.0, store
                    .putShort((short) name.length).putInt(0x20).put(name); // attributes: archive
            out.write(block(0x74, 0x8000, h.array())); // 0x8000: a data area follows the header
            out.write(data);
        }
        out.write(block(0x7B, 0x4000, new byte[0]));
        return out.toByteArray();
    }

    /** A header: CRC (low 16 bits of CRC32 from the type on), type, flags, size, then the rest. */
    private static byte[] block(int type, int flags, byte[] rest) {
        ByteBuffer b = ByteBuffer.allocate(7 + rest.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + rest.length)).put(rest);
        CRC32 crc = new CRC32();
        crc.update(b.array(), 2, 5 + rest.length);
        b.putShort(0, (short) crc.getValue());
        return b.array();
    }
}
