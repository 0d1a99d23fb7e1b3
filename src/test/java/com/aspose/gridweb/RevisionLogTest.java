package com.aspose.gridweb;

import static com.aspose.gridweb.XlsbReaderTest.cat;
import static com.aspose.gridweb.XlsbReaderTest.record;
import static com.aspose.gridweb.XlsbReaderTest.relate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The revision log of a shared .xlsb workbook (its revision headers, user names and log parts, built here from the
 * record layout) read on load and written into the saved .xls as its "Revision Log" and "User Names" streams.
 */
class RevisionLogTest {
    @TempDir
    Path dir;

    @Test
    void anXlsbRevisionLogIsSavedAsTheXlsRevisionLogStream() throws Exception {
        MainWeb grid = new MainWeb();
        grid.importExcelFile(Files.write(dir.resolve("shared.xlsb"), book()).toString());
        Path xls = dir.resolve("shared.xls");
        grid.saveToExcelFile(xls.toString());
        List<String> types = new ArrayList<>();
        List<byte[]> bodies = new ArrayList<>();
        try (POIFSFileSystem file = new POIFSFileSystem(xls.toFile())) {
            assertTrue(file.getRoot().hasEntry("User Names"));
            ByteBuffer log = ByteBuffer.wrap(file.getRoot().createDocumentInputStream("Revision Log").readAllBytes())
                    .order(ByteOrder.LITTLE_ENDIAN);
            while (log.hasRemaining()) {
                types.add(Integer.toHexString(log.getShort()));
                byte[] body = new byte[log.getShort()];
                log.get(body);
                bodies.add(body);
            }
        }
        assertEquals(List.of("196", "195", "194", "138", "13d", "13b", "13b", "137", "150", "137", "13b", "151", "14e",
                "140", "14f", "153", "a"), types);
        ByteBuffer head = ByteBuffer.wrap(bodies.get(3)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("Alice", new String(bodies.get(3), 35, 5, StandardCharsets.ISO_8859_1));
        assertEquals("2024 3 1 10 20 30", head.getShort(148) + " " + head.get(150) + " " + head.get(151) + " "
                + head.get(152) + " " + head.get(153) + " " + head.get(154));
        // B2 changed from 3 to 4.5 (type 8, sheet 1, both values numbers), A5 from empty to Kiwi
        ByteBuffer change = ByteBuffer.wrap(bodies.get(5)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("8 1 18 1 1 3.0 4.5", change.getShort(8) + " " + change.getShort(12) + " " + change.getShort(14)
                + " " + change.getShort(18) + " " + change.getShort(20) + " " + change.getDouble(28) + " "
                + change.getDouble(36));
        assertEquals("Kiwi", new String(bodies.get(6), bodies.get(6).length - 4, 4, StandardCharsets.ISO_8859_1));
        // row 10 inserted; row 8 deleted with its cell; D1 moved to E6
        assertEquals("[0, 0, 0, 0, 1, 0, 0, 0, 9, 0, 9, 0, 0, 0, -1, 63]",
                Arrays.toString(Arrays.copyOfRange(bodies.get(7), 8, 24)));
        assertEquals("[2, 0, 0, 0, 1, 0, 0, 0, 7, 0, 7, 0]", Arrays.toString(Arrays.copyOfRange(bodies.get(9), 8, 20)));
        assertEquals("[4, 0, 0, 0, 1, 0, 0, 0, 0, 0, 3, 0, 3, 0, 5, 0, 5, 0, 4, 0, 4, 0, 1, 0]",
                Arrays.toString(Arrays.copyOfRange(bodies.get(13), 8, 32)));
        // the name Total: its state's sub-kind 32 in bits 2-7 and its kind 1 in the high byte
        assertEquals("[-128, 1]", Arrays.toString(Arrays.copyOfRange(bodies.get(15), 20, 22)));
    }

    /**
     * XlsbReaderTest's workbook shared by Bob (BrtUsr), with one block of revisions by Alice (BrtRRHeader) on Fruit
     * (sheet id 1): B2 changed from 3 to 4.5, A5 from empty to Kiwi, row 10 inserted, row 8 deleted with its cell
     * (Gone), D1 moved to E6, the name Total defined.
     */
    static byte[] book() throws Exception {
        Map<String, byte[]> parts = XlsbReaderTest.parts();
        relate(parts, "xl/_rels/workbook.bin.rels", "rId20", "usernames", "revisions/userNames.bin");
        relate(parts, "xl/_rels/workbook.bin.rels", "rId21", "revisionHeaders", "revisions/revisionHeaders.bin");
        relate(parts, "xl/revisions/_rels/revisionHeaders.bin.rels", "rId1", "revisionLog", "revisionLog1.bin");
        parts.put("xl/revisions/userNames.bin", record(400, new byte[16], (short) 2024, (short) 3, (byte) 1, (byte) 9,
                (byte) 0, (byte) 0, "Bob"));
        parts.put("xl/revisions/revisionHeaders.bin", cat(record(411, new byte[16], (short) 2024, (short) 3, (byte) 1,
                (byte) 10, (byte) 20, (byte) 30, "Alice", "rId1", 1, 1), record(403)));
        parts.put("xl/revisions/revisionLog1.bin", cat(
                record(409, rrd(1, 8), 1, 1, (short) 0x12, (short) 0, 0), record(5, 1, 0, 3.0), record(5, 1, 0, 4.5),
                record(410),
                record(409, rrd(2, 8), 4, 0, (short) 0x03, (short) 0, 0), record(6, 0, 0, "Kiwi"), record(410),
                record(405, rrd(3, 0), (byte) 0, 9, 9, 0, 16383), record(406),
                record(405, rrd(4, 2), (byte) 0, 7, 7, 0, 16383),
                record(409, rrd(5, 8), 7, 0, (short) 0x18, (short) 0, 0), record(6, 0, 0, "Gone"), record(410),
                record(406),
                record(407, rrd(6, 4), 0, 0, 3, 3, 5, 5, 4, 4, (short) 1), record(408),
                record(415, rrd(7, 0x22), (short) 0, (byte) 0, (short) 0, (byte) (1 << 2), (byte) 0x20, (short) 0,
                        (short) 0, (byte) 0, (byte) 0, (short) 0, 0L, "Total", 0, 0, -1, -1, -1, -1, -1, 0, 0, -1, -1,
                        -1, -1, -1),
                record(403)));
        return XlsbReaderTest.zip(parts);
    }

    /** The RRD header of a revision record: size, revision id, type, flags and sheet id 1. */
    private static byte[] rrd(int id, int type) {
        return ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(id).putShort((short) type)
                .putShort((short) 0).putShort((short) 1).array();
    }
}
