/*
 * Builds the body of an object record for one drawing object, then writes it out with any
 * continuation records. writeRecord picks a writer by object type. Each writer first totals the
 * size with setLength and allocates data at exactly that size. It then calls writeRecordHeader and
 * appends its fixed sub-records, formulas, the object's raw bytes and its stored sub-records in a
 * set order. The sub-records built here each start with a 2-byte id and a 2-byte size, followed by
 * the body. The stream field is shared state: ActiveX control bytes are appended to it, and
 * whether it is set changes both the dispatch path and the object id written. writeTo emits the
 * finished record, so one of the writers must fill data before it is called.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.common.ArrayUtil;
import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.core.io.ByteWriter;
import java.util.ArrayList;
import java.util.Iterator;

// Writes an OBJ record (type 93) with its sub-records for a drawing object.
class SpreadsheetRecordWriter extends BiffRecord {
    /**
     * Receives the ActiveX control bytes from buildControlFormula. When it is null, writeRecord
     * skips the ActiveX path and writeRecordHeader writes the plain object id.
     */
    private Stream stream;

    /**
     * Overflow buffers of 8228 bytes each: a type 60 header plus up to 8224 body bytes.
     * writeSharedStringRecord fills them and writeTo emits them after the main record. The field
     * stays null when every string fits.
     */
    private ArrayList continueRecords;

    SpreadsheetRecordWriter(Stream stream) {
        setType(93);
        this.stream = stream;
    }

    /**
     * Builds a 70-byte body on the first call only. Later calls just copy the low two bytes of
     * state into offset 6, the slot writeRecordHeader fills with the object id, and leave
     * everything else unchanged.
     */
    void writeHeaderFor(DrawingObject drawingObject, int state) {
        if (data != null) {
            System.arraycopy(BitConverter.getBytes(state), 0, data, 6, 2);
            return;
        }

        // 70 is the 22-byte header, the 24-byte dimension block, a 20-byte list block and 4
        // trailing zero bytes. For types other than 20, or for other data sources, the list block
        // stays zero.
        setLength(70);
        data = new byte[getLength()];

        int startIndex = writeRecordHeader(drawingObject);
        // These two bytes overwrite the flag bytes that writeRecordHeader just set from the
        // locked, printable and fill state.
        data[8] = (byte) 1;
        data[9] = (byte) 33;
        // The dimension block spans offsets 22 to 46, and the list block is copied at 46.
        startIndex += writeDimensionRecord(startIndex, 100, 10);
        switch (drawingObject.getObjectType()) {
            case 20:
                Object target = ((TableCellNode) drawingObject).getDataSource();
                if (target instanceof AutoFilterTarget) {
                    // Each of the three data-source kinds gets its own fixed 20-byte block
                    // starting with id 19.
                    byte[] bytes = new byte[]{(byte) 19, 0, (byte) 238, (byte) 31, 0,
                                                              0, 0, 0, 4, 0, 1, 3, 0, 0, 2, 0,
                                                              8, 0, 108, 0};
                    System.arraycopy(bytes, 0, data, startIndex, bytes.length);
                } else if (target instanceof DropDownSource) {
                    byte[] bytes = new byte[]{(byte) 19, 0, (byte) 238, (byte) 31, 0,
                                                              0, 0, 0, 1, 0, 1, 6, 0, 0, 2, 0,
                                                              8, 0, 64, 0};
                    System.arraycopy(bytes, 0, data, startIndex, bytes.length);
                } else if (target instanceof SheetPivotTable) {
                    byte[] bytes = new byte[]{(byte) 19, 0, (byte) 238, (byte) 31, 0,
                                                              0, 0, 0, 0, 0, 1, 1, 0, 0, 2, 0, 8,
                                                              0, 0,
                                                              0};
                    System.arraycopy(bytes, 0, data, startIndex, bytes.length);
                }
                break;
        }
    }

    /**
     * Without stored sub-records, the body is 26 bytes (header plus four zero bytes) plus the
     * formula sub-record, which lands at offset 22 ahead of the trailing zeros. With stored
     * sub-records, each id-9 entry is rebuilt around pictureFormula and the whole list is written
     * by writeGenericRecord.
     */
    void writeFormulaRecord(PictureShape shape) {
        if (shape.getObjData().subRecords == null
                || shape.getObjData().subRecords.size() == 0) {
            // Raw bytes take precedence here, and pictureFormula is then not written.
            if (shape.objData.rawBytes != null) {
                writeGenericRecord(shape);
                return;
            }

            setLength(26);
            byte[] fmlaData = null;
            if (shape.pictureFormula != null) {
                fmlaData = buildFormulaRecord(null, shape.pictureFormula);
                setLength((getLength() + (short)(fmlaData.length)));
            }
            data = new byte[getLength()];
            int startIndex = writeRecordHeader(shape);
            if (fmlaData != null)
                System.arraycopy(fmlaData, 0, data, startIndex, fmlaData.length);
        } else {
            if (shape.pictureFormula != null)
                for (int i = 0; i < shape.getObjData().subRecords.size(); i++) {
                    byte[] tmp = (byte[])shape.getObjData().subRecords.get(i);
                    // Only entries whose first byte is 9 are replaced. The shape's own list is
                    // changed in place, so the rebuilt entry stays on the shape.
                    if (tmp[0] == 9) {
                        byte[] blip = buildFormulaRecord(tmp, shape.pictureFormula);
                        shape.getObjData().subRecords.set(i, blip);
                    }
                }
            writeGenericRecord(shape);
        }
    }

    /**
     * Wraps a formula token array in an id-9 sub-record: header, formula size, token count, four
     * zero flag bytes, then the tokens padded to even. Given an old record, whatever followed its
     * formula block is appended. Example: a 5-byte formula pads by 1, so fmlaData is 14 bytes with
     * size 12 and count 5, and the new record is 18 bytes. A null formula returns oldRecord
     * unchanged.
     */
    byte[] buildFormulaRecord(byte[] oldRecord, byte[] fmla) {
        if (fmla == null) {
            return oldRecord;
        }

        int index = 0;
        int paddingSize = fmla.length % 2;
        byte[] fmlaData = new byte[6 + 2 + fmla.length + paddingSize];
        System.arraycopy(BitConverter.getBytes(6 + fmla.length + paddingSize), 0, fmlaData, index, 2); //Cbrecord
        index += 2;
        System.arraycopy(BitConverter.getBytes(fmla.length), 0, fmlaData, index, 2); // CCE
        index += 2;
        index += 4; //Flags
        System.arraycopy(fmla, 0, fmlaData, index, fmla.length); // RGCE
        byte[] record = null;
        byte[] reserved = null;
        index = 0;
        // skip covers the old record's 4-byte header, its 2-byte size field and the size value
        // read at offset 4. Example: an old 20-byte record holding 12 there gives skip 18, so its
        // last 2 bytes are kept.
        int skip = 6;
        if (oldRecord != null) {
            skip += BitConverter.toUInt16(oldRecord, 4);
            record = new byte[4 + fmlaData.length + oldRecord.length - skip];
        } else
            record = new byte[4 + fmlaData.length];
        record[index] = 9; //id
        index += 2;
        // The size excludes the 4-byte id and size fields. For the 5-byte formula example it is
        // 14.
        System.arraycopy(BitConverter.getBytes((record.length - 4)), 0, record, index, 2); //Cbrecord
        index += 2;
        System.arraycopy(fmlaData, 0, record, index, fmlaData.length);
        index += fmlaData.length;
        if (oldRecord != null)
            if ((oldRecord.length - skip) > 0)
                System.arraycopy(oldRecord, skip, record, index,
                                 (oldRecord.length - skip));
        return record;
    }

    /**
     * Takes the same raw-bytes and stored-sub-record branches as writeFormulaRecord, but builds
     * id-7, id-8 and control-data blocks instead.
     */
    private void writeActiveXControl(PictureShape shape) throws Exception {
        if (shape.getObjData().subRecords == null
                || shape.getObjData().subRecords.size() == 0) {
            if (shape.objData.rawBytes != null) {
                writeGenericRecord(shape);
                return;
            }

            // 38 is the 22-byte header, a 6-byte id-7 block, a 6-byte id-8 block and 4 trailing
            // zero bytes.
            setLength(38);
            byte[] blip = buildControlFormula(shape);
            byte[] anro = {7, 0, 2, 0, 2, 0};

            byte[] opt = new byte[] {8, 0, 0x02, 0, 0, 0};
            // Bit 0x20 is always added to pictureFlags in the id-8 body.
            ByteWriter.writeInt16(opt, 4,
                    (short)(shape.pictureFlags | 0x20));

            if (blip != null)
                setLength((getLength() + (short)(blip.length)));
            data = new byte[getLength()];
            int startIndex = writeRecordHeader(shape);
            ArrayUtil.copy(anro, 0, data, startIndex, anro.length);
            startIndex += anro.length;
            ArrayUtil.copy(opt, 0, data, startIndex, opt.length);
            startIndex += opt.length;
            if (blip != null)
                ArrayUtil.copy(blip, 0, data, startIndex, blip.length);
        } else {
            for (int i = 0; i < shape.getObjData().subRecords.size(); i++) {
                byte[] tmp = (byte[])shape.getObjData().subRecords.get(i);
                // Each id-9 entry is rebuilt, and every rebuild appends the control data to the
                // stream again and records that new position.
                if (tmp[0] == 9) {
                    byte[] blip = buildControlFormula(shape);
                    shape.getObjData().subRecords.set(i, blip);
                } else if (tmp[0] == 8) {
                    // Sets bit 0x20 in byte 4 of the stored id-8 entry, changing the shape's own
                    // array.
                    tmp[4] |= 0x20;
                }
            }
            writeGenericRecord(shape);
        }
    }

    /**
     * Builds an id-9 sub-record in this order: a class-block size, a fixed 12-byte block, and the
     * encoded prog id padded to even. Next come 12 bytes holding the stream position and length of
     * the control data, then the linked-cell and list-range formulas through writeBytesAt. It
     * appends the control data to stream as a side effect; it is reached only from writeRecord's
     * check that stream is non-null.
     */
    private byte[] buildControlFormula(PictureShape shape) throws Exception {
        byte[] fbse = new byte[12];
        fbse[0] = 5;
        fbse[6] = 2;
        fbse[11] = 3;
        String copyFrom = shape.getControlProgId();
        byte[] copyFromBytes = BiffStringUtil.encode(copyFrom);
        // Three bytes of string header plus the encoded text, rounded up to even. Example: 11
        // encoded bytes give 14, and 12 give 16.
        int copyFromLength = 3 + copyFromBytes.length;
        copyFromLength += copyFromLength % 2;
        // 6 covers the id, size and class-block size fields, and the final 2 + 2 are the size
        // fields writeBytesAt leaves when a formula is null. A present formula adds 6 + length +
        // pad on top of its 2 bytes, which matches the 8 + length + pad that writeBytesAt
        // advances.
        int length = 6 + fbse.length + copyFromLength + 12 + 2 + 2;
        if (shape.linkedCellFormula != null) {
            length += 6 + shape.linkedCellFormula.length + shape.linkedCellFormula.length % 2;
        }
        if (shape.listRangeFormula != null) {
            length += 6 + shape.listRangeFormula.length + shape.listRangeFormula.length % 2;
        }
        byte[] blip = new byte[length];
        int index = 0;
        blip[index] = 9;
        ByteWriter.writeInt16(blip, index + 2,
                                      (short)(blip.length - 4));
        index += 4;
        ByteWriter.writeInt16(blip, index,
                                      (short)(fbse.length + copyFromLength));
        index += 2;
        ArrayUtil.copy(fbse, 0, blip, index, fbse.length);
        index += fbse.length;
        BiffStringUtil.writeString(blip, index, copyFromBytes, copyFrom);
        index += copyFromLength;

        // the control data goes to the stream; the record keeps its position and size
        byte[] pict = shape.getControlData().toByteArray();
        // The position is read before the write, so it marks where the control bytes begin. The
        // last 4 of these 12 bytes stay zero.
        ByteWriter.writeInt32(blip, index, (int)stream.getPosition());
        ByteWriter.writeInt32(blip, index + 4, pict.length);
        index += 12;
        stream.write(pict, 0, pict.length);
        index = writeBytesAt(blip, shape.linkedCellFormula, index);
        index = writeBytesAt(blip, shape.listRangeFormula, index);
        return blip;
    }

    /**
     * Writes one formula field at index and returns the index just past it. The field is a 2-byte
     * size, the formula length, four zero bytes, the formula, and one pad byte when the length is
     * odd. A null formula takes only its 2 zero size bytes; a 5-byte formula advances 2 + 6 + 5 +
     * 1 = 14. The data parameter shadows the field, and only blip is written.
     */
    private int writeBytesAt(byte[] blip, byte[] data, int index) {
        if (data == null) {
            return index + 2;
        }

        ByteWriter.writeInt16(blip, index,
                                      (short)(6 + data.length +
                                                          data.length % 2));
        index += 2;

        ByteWriter.writeInt16(blip, index, (short)data.length);
        index += 6;
        ArrayUtil.copy(data, 0, blip, index, data.length);
        index += data.length;
        int rem = data.length % 2;
        if (rem != 0) {
            blip[index] = data[data.length - 2];
            index += rem;
        }
        return index;
    }


    /**
     * Dispatches on object type. Types 20, 18, 11, 12, 16 and 17 always use a dedicated writer.
     * Type 8 does so only when linked to a formula or when it is an ActiveX control with a stream,
     * and type 24 only when modified. Everything else falls through to the generic path below.
     */
    void writeRecord(DrawingObject drawingObject) throws Exception {
        switch (drawingObject.getObjectType()) {
        case 8:
            if (((PictureShape)drawingObject).linkedToFormula) {
                writeFormulaRecord((PictureShape)drawingObject);
                return;
            }
            // The ActiveX path needs stream because the control bytes are appended to it.
            if (stream != null && ((PictureShape)drawingObject).isActiveXControl() &&
                    ((PictureShape)drawingObject).getControlData().toByteArray() != null) {
                writeActiveXControl((PictureShape)drawingObject);
                return;
            }
            break;
        case 20:
            // With raw-data preservation on, the stored bytes are written unchanged instead of
            // being rebuilt from the cell.
            if (!drawingObject.getWorksheet().getWorkbookSettings().isRawDataPreserved())
                writeRowRecord((TableCellNode)drawingObject);
            else
                writeGenericRecord(drawingObject);
            return;
        case 18:
            writeTextRecord((TableNode)drawingObject);
            return;
        case 11:
            writeChartAxis((TabNode)drawingObject);
            return;
        case 12:
            writeChartRecord((FlagNode)drawingObject);
            return;
        // Both types share one writer, which branches on the type to choose its property block.
        case 17:
        case 16:
            writeRefRecord(drawingObject);
            return;
        case 24:
            if (((ImageShape)drawingObject).isModified()) {
                writeNameRecord((ImageShape)drawingObject);
                return;
            }
            break;
        default:
            break;
        }
        // Reached by type 8 not handled above, by unmodified type 24, and by every unlisted type.
        if (drawingObject.objData.rawBytes != null ||
            (drawingObject.getObjData().subRecords != null &&
             drawingObject.getObjData().subRecords.size() != 0)) {
            writeGenericRecord(drawingObject);
        } else {
            // 26 is the 22-byte header plus four trailing zero bytes. writeIndexRecord and
            // writeBoolRecord add their own sub-record sizes to it, while writeNameRecord resets
            // it itself.
            setLength(26);
            switch (drawingObject.getObjectType()) {
            case 24:
                {
                    // An unmodified type-24 image with no stored data is still built from its
                    // properties.
                    writeNameRecord((ImageShape)drawingObject);
                    break;
                }
            case 0:
                writeIndexRecord((ContainerNode)drawingObject);
                break;
            case 19:
                writeBoolRecord((FrameNode)drawingObject);
                break;
            default:
                data = new byte[getLength()];
                writeRecordHeader(drawingObject);
                break;
            }
        }
    }

    /**
     * Rebuilds only the 22-byte header from the object, then copies the raw bytes and each stored
     * sub-record after it. The length is 22 plus their sizes, so no trailing bytes are added here.
     */
    void writeGenericRecord(DrawingObject drawingObject) {
        setLength(22);
        if (drawingObject.objData.rawBytes != null) {
            setLength((getLength() +
                      (short)(drawingObject.objData.rawBytes.length)));
        }
        if (drawingObject.getObjData().subRecords != null && drawingObject.getObjData().subRecords.size() != 0)
            for (int i = 0; i < drawingObject.getObjData().subRecords.size();i++)
                setLength((getLength() +
                          (short) ((byte[])drawingObject.getObjData().subRecords.get(i)).length));


        data = new byte[getLength()];

        int startIndex = writeRecordHeader(drawingObject);
        if (drawingObject.objData.rawBytes != null) {
            System.arraycopy(drawingObject.objData.rawBytes, 0, data,
                             startIndex, drawingObject.objData.rawBytes.length);
            startIndex += drawingObject.objData.rawBytes.length;
        }
        if (drawingObject.getObjData().subRecords != null && drawingObject.getObjData().subRecords.size() != 0)
            for (int i = 0; i < drawingObject.getObjData().subRecords.size();i++) {
                byte[] opt = (byte[])drawingObject.getObjData().subRecords.get(i);
                System.arraycopy(opt, 0, data, startIndex, opt.length);
                startIndex += opt.length;
            }
    }

    /**
     * Expects getLength() to be 26 on entry, giving 36: the 22-byte header, a 10-byte id-15 block
     * and 4 trailing zero bytes.
     */
    void writeBoolRecord(FrameNode frame) {
        setLength((getLength() + 10));
        data = new byte[getLength()];

        int position = writeRecordHeader(frame);
        data[position] = (byte)15;
        data[position + 2] = (byte)6;
        position += 4;
        boolean showH = frame.is3DShading();
        // The body byte at offset 4 is set only when 3D shading is off.
        if (!showH)
            data[position + 4] = 1;
        position += 6;
    }

    /**
     * Also expects 26 on entry, giving 32 bytes with an id-6 block whose 2-byte body stays zero.
     */
    void writeIndexRecord(ContainerNode container) {
        setLength((getLength() + 6));
        data = new byte[getLength()];
        int startIndex = writeRecordHeader(container);
        data[startIndex] = 6;
        data[startIndex + 2] = 2;
        startIndex += 6;
    }

    /**
     * 72 is the 22-byte header plus id-10 (16), id-11 (10), id-18 (12), id-17 (8) and 4 trailing
     * zero bytes. A linked formula adds an 11 + length id-20 block after id 11. Raw bytes and
     * stored sub-records follow id 17, ahead of the trailing zeros.
     */
    void writeChartRecord(FlagNode flag) {
        setLength(72);
        byte[] fbse = flag.linkedCellFormula;
        if (fbse != null) {
            setLength((getLength() +
                      (short)(11 + fbse.length)));
        }
        if (flag.objData.rawBytes != null) {
            setLength((getLength() +
                      (short)(flag.objData.rawBytes.length)));
        }
        if (flag.getObjData().subRecords != null && flag.getObjData().subRecords.size() > 0)
            for (int i = 0; i < flag.getObjData().subRecords.size(); i++)
                setLength((getLength() +
                          (short) ((byte[])flag.getObjData().subRecords.get(i)).length));

        data = new byte[getLength()];
        int startIndex = writeRecordHeader(flag);
        data[startIndex] = 10;
        data[startIndex + 2] = 12;
        startIndex += 4;
        if (flag.isChecked())
            data[startIndex] = 1;
        // These bytes are set only when a linked formula exists; otherwise they stay zero.
        if (fbse != null) {
            data[startIndex + 2] = 12;
            data[startIndex + 4] = 108;
            data[startIndex + 5] = 1;
        }
        data[startIndex + 10] = 3;
        startIndex += 12;

        data[startIndex] = 11;
        data[startIndex + 2] = 6;
        startIndex += 4;
        // The two id-11 bytes take one of two fixed pairs, depending on the checked state.
        if (flag.isChecked()) {
            data[startIndex] = 88;
            data[startIndex + 1] = 14;
        } else {
            data[startIndex] = (byte)240;
            data[startIndex + 1] = 37;
        }
        data[startIndex + 2] = (byte)202;
        data[startIndex + 3] = 1;
        data[startIndex + 4] = 1;
        startIndex += 6;
        if (fbse != null)
            startIndex += writeCheckBoxFormula(startIndex, fbse);
        data[startIndex] = 18;
        data[startIndex + 2] = 8;
        startIndex += 4;
        if (flag.isChecked())
            data[startIndex] = 1;
        // The value is 2 with 3D shading and 3 without.
        if (flag.is3DShading())
            data[startIndex + 6] = 2;
        else
            data[startIndex + 6] = 3;
        startIndex += 8;

        data[startIndex] = 17;
        data[startIndex + 2] = 4;
        startIndex += 4;
        data[startIndex + 2] = 1;
        startIndex += 4;

        if (flag.objData.rawBytes != null) {
            System.arraycopy(flag.objData.rawBytes, 0, data, startIndex,
                             flag.objData.rawBytes.length);
            startIndex += flag.objData.rawBytes.length;
        }
        if (flag.getObjData().subRecords != null && flag.getObjData().subRecords.size() > 0)
            for (int i = 0; i < flag.getObjData().subRecords.size(); i++) {
                byte[] opt = (byte[])flag.getObjData().subRecords.get(i);
                System.arraycopy(opt, 0, data, startIndex,
                                 opt.length);
                startIndex += (short)opt.length;
            }
    }

    /**
     * Adds 54 to the current length: the 22-byte header, id-10 (16), id-18 (12) and 4 trailing
     * zero bytes. Unlike writeChartRecord, raw bytes go before the id-18 block and stored
     * sub-records after it.
     */
    void writeChartAxis(TabNode tab) {
        setLength((getLength() + 22 + 4 +
                        28));
        int type = tab.getCheckedState();
        byte[] fbse = tab.linkedCellFormula;
        if (fbse != null) {
            setLength((getLength() +
                      (short)(11 + fbse.length)));
        }
        if (tab.objData.rawBytes != null) {
            setLength((getLength() +
                      (short)(tab.objData.rawBytes.length)));
        }
        if (tab.getObjData().subRecords != null && tab.getObjData().subRecords.size() > 0)
            for (int i = 0; i < tab.getObjData().subRecords.size(); i++)
                setLength((getLength() +
                          (short) ((byte[])tab.getObjData().subRecords.get(i)).length));

        data = new byte[getLength()];
        int startIndex = writeRecordHeader(tab);
        data[startIndex] = 10;
        data[startIndex + 2] = 12;
        startIndex += 4;
        // The checked state is stored as one byte here and again in the id-18 body, so only its
        // low 8 bits are kept.
        data[startIndex] = (byte)type;
        if (fbse != null) {
            data[startIndex + 2] = 12;
            data[startIndex + 4] = (byte)201;
            data[startIndex + 5] = 1;
        }
        startIndex += 12;
        if (fbse != null)
            startIndex += writeCheckBoxFormula(startIndex, fbse);
        if (tab.objData.rawBytes != null) {
            System.arraycopy(tab.objData.rawBytes, 0, data, startIndex,
                             tab.objData.rawBytes.length);
            startIndex += tab.objData.rawBytes.length;
        }
        data[startIndex] = 18;
        data[startIndex + 2] = 8;
        startIndex += 4;
        data[startIndex] = (byte)type;
        if (tab.is3DShading())
            data[startIndex + 6] = 2;
        else
            data[startIndex + 6] = 3;
        startIndex += 8;

        if (tab.getObjData().subRecords != null && tab.getObjData().subRecords.size() > 0)
            for (int i = 0; i < tab.getObjData().subRecords.size(); i++) {
                byte[] opt = (byte[])tab.getObjData().subRecords.get(i);
                System.arraycopy(opt, 0, data, startIndex,
                                 opt.length);
                startIndex += opt.length;
            }
    }

    /**
     * Lays out the header, a dimension block, raw bytes, an optional linked-cell formula, stored
     * sub-records, then the list block with its strings. Each optional part adds its own size to
     * the base of 70.
     */
    void writeRowRecord(TableCellNode cell) {
        setLength(70);
        if (cell.objData.rawBytes != null) {
            setLength((getLength() +
                      (short)(cell.objData.rawBytes.length)));
        }
        if (cell.getObjData().subRecords != null && cell.getObjData().subRecords.size() > 0)
            for (int i = 0; i < cell.getObjData().subRecords.size(); i++)
                setLength((getLength() +
                          (short) ((byte[])cell.getObjData().subRecords.get(i)).length));

        byte[] fbse = cell.linkedCellFormula;
        if (fbse != null) {
            setLength((getLength() +
                      (short)(11 + fbse.length)));
        }
        int countStrings = 0;
        byte[] stringsData = cell.listRangeFormula;
        if (stringsData != null) {
            countStrings = cell.getLineCount();
            setLength((getLength() +
                      (short)(7 + stringsData.length)));
        }

        if (cell.items != null) {
            for (int i = 0; i < cell.items.length; i++) {
                short len = (short)(3 + cell.items[i].length() * 2);
                // Stops at the first item that would push the body past 8224 bytes. Example: at
                // 8200, a 15-character item needs 3 + 30 = 33 bytes and stops the loop. That item
                // and every later one then go to CONTINUE buffers in writeSharedStringRecord.
                if (getLength() + len > 8224)
                    break;
                setLength((getLength() + len));
            }
        }

        data = new byte[getLength()];
        int startIndex = writeRecordHeader(cell);
        // This dimension block writes 0 and 8 into its two 16-bit fields, where writeHeaderFor
        // uses 100 and 10.
        startIndex += writeDimensionRecord(startIndex, 0, 8);
        if (cell.objData.rawBytes != null) {
            System.arraycopy(cell.objData.rawBytes, 0, data, startIndex,
                             cell.objData.rawBytes.length);
            startIndex += cell.objData.rawBytes.length;
        }
        if (fbse != null)
            startIndex += writeStringRecord(startIndex, fbse);

        if (cell.getObjData().subRecords != null && cell.getObjData().subRecords.size() > 0)
            for (int i = 0; i < cell.getObjData().subRecords.size(); i++) {
                byte[] opt = (byte[])cell.getObjData().subRecords.get(i);
                System.arraycopy(opt, 0, data, startIndex,
                                 opt.length);
                startIndex += opt.length;
            }
        // Passes nestedLevel 0 and no selection list, so the selected index is written (plus one)
        // and no per-line selection bytes are added.
        startIndex += writeSharedStringRecord(startIndex, stringsData, countStrings, cell.getSelectedIndex(),
                                              cell.is3DShading(), (byte)0, cell.getDropDownLineCount(), null, cell.items);
    }

    /**
     * The property block comes from writeStyleRecord using value, minimum, maximum, increment and
     * page change. A list with a non-zero selection type reserves one extra byte per line for the
     * selection flags that writeSharedStringRecord sets.
     */
    void writeTextRecord(TableNode table) {
        setLength(60);
        byte[] fbse = table.linkedCellFormula;
        if (fbse != null) {
            setLength((getLength() +
                      (short)(11 + fbse.length)));
        }
        int countStrings = 0;
        byte[] stringsData = table.listRangeFormula;
        if (stringsData != null) {
            countStrings = table.getLineCount();
            setLength((getLength() +
                      (short)(7 + stringsData.length)));
            if (table.getSelectionType() != 0) {
                setLength((getLength() +
                          (short)(countStrings)));
            }
        }
        data = new byte[getLength()];
        int startIndex = writeRecordHeader(table);
        startIndex += writeStyleRecord(startIndex, table.getValue(),
                                       table.getMinimum(), table.getMaximum(),
                                       table.getIncrement(), table.getPageChange(),
                                       table.is3DShading());
        if (fbse != null)
            startIndex += writeStringRecord(startIndex, fbse);
        // Passes -1 as the drop-down line count, so that section is skipped, and passes the
        // selection type as nestedLevel.
        startIndex += writeSharedStringRecord(startIndex, stringsData, countStrings, table.getSelectedIndex(),
                                              table.is3DShading(), (byte)table.getSelectionType(),
                                              -1, table.getSelectedIndices(), null);
    }

    /**
     * 50 is the header, the 24-byte property block and 4 trailing bytes. The formula and raw bytes
     * follow the property block.
     */
    void writeRefRecord(DrawingObject drawingObject) {
        setLength(50);
        byte[] fbse = drawingObject.linkedCellFormula;
        if (fbse != null) {
            setLength((getLength() +
                      (short)(11 + fbse.length)));
        }
        if (drawingObject.objData.rawBytes != null) {
            setLength((getLength() +
                      (short)(drawingObject.objData.rawBytes.length)));
        }
        data = new byte[getLength()];
        int position = writeRecordHeader(drawingObject);
        // Type 17 is cast to ShadingNode and anything else to ColorNode; writeRecord sends only 16
        // and 17 here.
        if (drawingObject.getObjectType() == 17)
            position += writeBoxPropsB(position, (ShadingNode)drawingObject);
        else
            position += writeBoxPropsA(position, (ColorNode)drawingObject);
        if (fbse != null)
            position += writeStringRecord(position, fbse);
        if (drawingObject.objData.rawBytes != null) {
            System.arraycopy(drawingObject.objData.rawBytes, 0, data, position,
                             drawingObject.objData.rawBytes.length);
            position += drawingObject.objData.rawBytes.length;
        }
    }

    /**
     * Writes an id-12 block of size 20 and returns its 24 bytes. It holds five 16-bit values from
     * body offset 4, a horizontal flag at offset 14, 16 at offset 16, and 1 or 9 at offset 18
     * depending on 3D shading.
     */
    private int writeBoxPropsA(int position, ColorNode color) {
        data[position] = 12;
        data[position + 2] = 20;
        position += 4;
        int index = position + 4;
        System.arraycopy(BitConverter.getBytes(color.getValue()), 0, data, index, 2);
        System.arraycopy(BitConverter.getBytes(color.getMinimum()), 0, data, index + 2,
                         2);
        System.arraycopy(BitConverter.getBytes(color.getMaximum()), 0, data, index + 4,
                         2);
        System.arraycopy(BitConverter.getBytes(color.getIncrement()), 0, data, index + 6,
                         2);
        System.arraycopy(BitConverter.getBytes(color.getPageChange()), 0, data, index + 8,
                         2);

        if (color.isHorizontal())
            data[index + 8 + 2] = 1;
        data[index + 12] = 16;
        if (color.is3DShading())
            data[index + 14] = 1;
        else
            data[index + 14] = 9;

        return 24;
    }

    /**
     * Same layout as writeBoxPropsA, read from a ShadingNode.
     */
    private int writeBoxPropsB(int position, ShadingNode shading) {
        data[position] = 12;
        data[position + 2] = 20;
        position += 4;
        int index = position + 4;
        System.arraycopy(BitConverter.getBytes(shading.getValue()), 0, data, index, 2);
        System.arraycopy(BitConverter.getBytes(shading.getMinimum()), 0, data, index + 2,
                         2);
        System.arraycopy(BitConverter.getBytes(shading.getMaximum()), 0, data, index + 4,
                         2);
        System.arraycopy(BitConverter.getBytes(shading.getIncrement()), 0, data, index + 6,
                         2);
        System.arraycopy(BitConverter.getBytes(shading.getPageChange()), 0, data, index + 8,
                         2);

        if (shading.isHorizontal())
            data[index + 8 + 2] = 1;
        data[index + 12] = 16;
        if (shading.is3DShading())
            data[index + 14] = 1;
        else
            data[index + 14] = 9;

        return 24;
    }

    /**
     * Writes an id-12, size-20 block and returns 24. rmin goes to body offset 8 and rmax to offset
     * 12, with fixed bytes at offsets 10, 16 and 18.
     */
    private int writeDimensionRecord(int startIndex, int rmin, int rmax) {
        data[startIndex] = 12;
        data[startIndex + 2] = 20;
        startIndex += 4;
        System.arraycopy(BitConverter.getBytes(rmin), 0, data, startIndex + 8, 2);
        data[startIndex + 10] = 1;
        System.arraycopy(BitConverter.getBytes(rmax), 0, data, startIndex + 12,
                         2);
        data[startIndex + 16] = 16;
        data[startIndex + 18] = 1;

        return 24;
    }

    /**
     * Same id-12 layout as writeBoxPropsA without the horizontal flag. The caller passes value,
     * minimum, maximum, increment and page change into cmin, cmax, width, cols and subpr in that
     * order, and group selects 1 or 9.
     */
    private int writeStyleRecord(int startIndex, int cmin, int cmax, int width,
                                 int cols, int subpr, boolean group) {
        data[startIndex] = 12;
        data[startIndex + 2] = 20;
        startIndex += 4;
        int index = startIndex + 4;
        System.arraycopy(BitConverter.getBytes(cmin), 0, data, index, 2);
        System.arraycopy(BitConverter.getBytes(cmax), 0, data, index + 2, 2);
        System.arraycopy(BitConverter.getBytes(width), 0, data, index + 4, 2);
        System.arraycopy(BitConverter.getBytes(cols), 0, data, index + 6, 2);
        System.arraycopy(BitConverter.getBytes(subpr), 0, data, index + 8, 2);

        data[index + 12] = 16;
        if (group)
            data[index + 14] = 1;
        else
            data[index + 14] = 9;

        return 24;
    }

    /**
     * Writes an id-14 formula block and returns 11 + length, matching the 11 + length its callers
     * reserve. The size byte says 7 + length: the length field, four fixed bytes, the formula and
     * one trailing zero byte.
     */
    private int writeStringRecord(int position, byte[] stringsData) {
        data[position] = 14;
        data[position + 2] = (byte)(7 + stringsData.length);
        position += 4;
        data[position] = (byte)stringsData.length;
        data[position + 2] = (byte)104;
        data[position + 3] = (byte)42;
        data[position + 4] = (byte)202;
        data[position + 5] = 1;
        System.arraycopy(stringsData, 0, data, position + 6,
                         stringsData.length);

        return 11 + stringsData.length;
    }

    /**
     * Writes the id-19 list block: an optional list-range formula, the selected index, a flag
     * byte, an optional drop-down line count, inline strings, and optional per-line selection
     * bytes. Strings that no longer fit in data go into continueRecords instead.
     */
    private int writeSharedStringRecord(int startIndex, byte[] fbse, int length,
                                        int width, boolean isDate, byte nestedLevel, int cols,
                                        ArrayList links, String[] strrefs) {
        int position = startIndex;

        // These fixed size bytes are replaced below only when strings overflow into CONTINUE
        // buffers.
        data[startIndex] = 19;
        data[startIndex + 2] = (byte)238;
        data[startIndex + 3] = (byte)31;
        startIndex += 4;

        // With a formula, the block holds its size, the formula length, four fixed bytes, the
        // formula, a byte 240 and the line count. The count stays zero when length is 0.
        if (fbse != null) {
            System.arraycopy(BitConverter.getBytes((7 + fbse.length)),
                             0, data, startIndex, 2);
            System.arraycopy(BitConverter.getBytes((fbse.length)), 0, data,
                             startIndex + 2, 2);

            startIndex += 4;
            data[startIndex++] = 104;
            data[startIndex++] = 42;
            data[startIndex++] = (byte)192;
            data[startIndex++] = 1;

            System.arraycopy(fbse, 0, data, startIndex,
                             fbse.length);
            startIndex += fbse.length;
            data[startIndex++] = (byte)240;
            if (length != 0) {
                System.arraycopy(BitConverter.getBytes(length), 0, data,
                                 startIndex, 2);
            }
            startIndex += 2;
        } else {
            // Without a formula only the string count is written, and only when strings are given.
            if (strrefs != null)
                System.arraycopy(BitConverter.getBytes((strrefs.length)), 0,
                                 data, startIndex + 2, 2);
            startIndex += 4;

        }
        // The selected index is stored plus one, so index 0 becomes 1. -1 leaves the field zero,
        // and a non-zero nestedLevel skips it.
        if (nestedLevel == 0 && width != -1)
            System.arraycopy(BitConverter.getBytes(width + 1), 0, data,
                             startIndex, 2);

        // The flag byte holds nestedLevel in its upper four bits, bit 2 for inline strings without
        // a formula, and bit 8 when isDate is false. Example: level 1 with inline strings and
        // isDate false gives 0x1A.
        byte flag = (byte)((nestedLevel & 0xff) << 4);
        if (strrefs != null && fbse == null)
            flag |= (byte)2;
        if (!isDate)
            flag |= (byte)8;

        data[startIndex + 2] = flag;
        startIndex += 6;
        // A drop-down line count of -1 skips this 10-byte section.
        if (cols != -1) {
            System.arraycopy(BitConverter.getBytes(cols), 0, data,
                             startIndex + 2, 2);
            startIndex += 6;
            startIndex += 4;
        }
        if (strrefs != null)
            for (int i = 0; i < strrefs.length; i++) {
                // The first string that starts at or past the end of data moves it and every
                // remaining string into CONTINUE buffers. The block's size field is then rewritten
                // to run to one byte before the end of the record.
                if (startIndex >= getLength()) {
                    // strings that do not fit go into CONTINUE records (type 60)
                    System.arraycopy(BitConverter.getBytes(getLength() - (position + 4) - 1), 0, data, position + 2, 2);
                    continueRecords = new ArrayList();
                    byte[] lastBuffer = new byte[8228];
                    lastBuffer[0] = 60;
                    CollectionUtil.add(continueRecords, lastBuffer);
                    int bufferIndex = 4;
                    for (; i < strrefs.length; i++) {
                        // A string that would not fit in the current 8228-byte buffer closes it,
                        // storing its used body length at offset 2, and starts a new buffer, so
                        // strings are never split.
                        if (bufferIndex + 3 + 2 * strrefs[i].length() > lastBuffer.length) {
                            System.arraycopy(BitConverter.getBytes(bufferIndex - 4), 0, lastBuffer, 2, 2);
                            lastBuffer = new byte[8228];
                            lastBuffer[0] = 60;
                            CollectionUtil.add(continueRecords, lastBuffer);
                            bufferIndex = 4;
                        }
                        // Each string is written as a 2-byte character count, a flag byte of 1,
                        // then two bytes per character from TextCodec.getUnicode(). Example: a
                        // 5-character string takes 13 bytes.
                        System.arraycopy(BitConverter.getBytes(strrefs[i].length()), 0, lastBuffer, bufferIndex, 2);
                        lastBuffer[bufferIndex + 2] = 1;
                        System.arraycopy(TextCodec.getUnicode().getBytes(strrefs[i]), 0, lastBuffer, bufferIndex + 3,
                                         strrefs[i].length() * 2);
                        bufferIndex += 3 + strrefs[i].length() * 2;
                    }
                    // The final buffer's length is stored only when it holds a string. writeTo
                    // writes each buffer up to that stored length.
                    if (bufferIndex > 4) {
                        System.arraycopy(BitConverter.getBytes(bufferIndex - 4), 0, lastBuffer, 2, 2);
                    }
                } else {
                    System.arraycopy(BitConverter.getBytes(strrefs[i].length()), 0, data, startIndex, 2);
                    data[startIndex + 2] = 1;
                    System.arraycopy(TextCodec.getUnicode().getBytes(strrefs[i]), 0, data, startIndex + 3,
                                     strrefs[i].length() * 2);
                    startIndex += 3 + strrefs[i].length() * 2;
                }
            }

        // Each selected line index sets one byte in a run of length bytes, one per line, which
        // writeTextRecord reserved. Example: indices 0 and 2 with 5 lines set bytes 0 and 2 of the
        // 5.
        if (nestedLevel != 0 && links != null && links.size() != 0) {
            for (Iterator e = links.iterator(); e.hasNext();) {
                Integer element = (Integer)e.next();
                data[startIndex +
                      (element.intValue() & 0xffff)] = 1;
            }
            startIndex += length;
        }

        // Returns the bytes written into data for this block, not counting strings moved to
        // CONTINUE buffers.
        return startIndex - position;
    }

    /**
     * Same layout as writeStringRecord under id 20 with different fixed bytes. It returns 11 +
     * length, the size its callers reserve.
     */
    private int writeCheckBoxFormula(int startIndex, byte[] fbse) {
        data[startIndex] = 20;
        data[startIndex + 2] = (byte)(7 + fbse.length);
        startIndex += 4;
        data[startIndex] = (byte)fbse.length;
        data[startIndex + 2] = (byte)184;
        data[startIndex + 3] = (byte)44;
        data[startIndex + 4] = (byte)202;
        data[startIndex + 5] = 1;
        System.arraycopy(fbse, 0, data, startIndex + 6,
                         fbse.length);

        return 11 + fbse.length;
    }

    /**
     * Writes id-7 and id-8 blocks, then either a fixed 20-byte cell-link block or an id-9 block
     * carrying the prog id and storage id. Raw bytes and stored sub-records come last. The
     * cell-link block holds the linked column and row plus one.
     */
    void writeNameRecord(ImageShape shape) throws Exception {
        setLength(26);
        int recordLength = 0;
        byte[] copyFromBytes = null;
        int padByLength = 0;

        boolean isFmla = shape.isLinkedToCell();
        // This local shadows the data field, so the record body is written through this.data.
        byte[] data = null;
        if (isFmla) {
            data = new byte[] {9, 0, 16, 0, 14, 0, 7, 0, (byte)0xe8, 0x48, (byte)0xe6, 0x04, 0x59, 0,
                                            0, 0, 0, 0, 0, 0};
            int col = shape.getLinkedColumn();
            if (col != -1) {
                int row = shape.getLinkedRow();
                // Falls back to the prog-id form when either the column or the row is -1.
                isFmla = col != -1 && row != -1;
                if (isFmla) {
                    System.arraycopy(BitConverter.getBytes(col), 0, data, 13, 2);
                    System.arraycopy(BitConverter.getBytes(row + 1), 0, data, 15, 2);
                    recordLength = data.length - 4;
                }
            } else
                isFmla = false;
        }
        if (!isFmla) {
            String copyFrom = shape.getProgId();
            copyFromBytes = BiffStringUtil.encode(copyFrom);
            // 21 fixed bytes plus the encoded prog id, padded to even. Example: a 10-byte encoding
            // gives 31, which rounds up to 32.
            recordLength = 21 + ((copyFromBytes == null) ? 0 : copyFromBytes.length);
            padByLength = (recordLength % 2) != 0 ? 1 : 0;
            if (padByLength != 0)
                recordLength++;
        }

        // 12 covers the id-7 and id-8 blocks and 4 the id-9 header. The earlier 26 holds the
        // object header and four trailing zero bytes.
        setLength((getLength() + (short)(12 + recordLength + 4)));
        if (shape.objData.rawBytes != null) {
            setLength((getLength() +
                      (short)(shape.objData.rawBytes.length)));
        }
        if (shape.objData.subRecords != null && shape.objData.subRecords.size() != 0)
            for (int i = 0; i < shape.objData.subRecords.size(); i++)
                setLength((getLength() +
                          (short) ((byte[])shape.objData.subRecords.get(i)).length));

        this.data = new byte[getLength()];

        int startIndex = writeRecordHeader(shape);
        this.data[startIndex] = 7;
        this.data[startIndex + 2] = 2;
        this.data[startIndex + 4] = 2;
        startIndex += 6;

        this.data[startIndex] = 8;
        this.data[startIndex + 2] = 2;
        System.arraycopy(BitConverter.getBytes((short)shape.getPictureFlags()), 0, this.data,
                         startIndex + 4, 2);
        startIndex += 6;

        if (isFmla) {
            System.arraycopy(data, 0, this.data, startIndex, data.length);
            startIndex += data.length;
        } else if (shape.hasPictureFormula() || shape.linkedObject != null) {
            this.data[startIndex] = 9;
            System.arraycopy(BitConverter.getBytes(recordLength), 0, this.data,
                             startIndex + 2, 2);
            startIndex += 4;
            // The inner size counts the 12 fixed bytes, the string header, the text and the pad.
            // It excludes this field and the 4-byte storage id.
            System.arraycopy(BitConverter.getBytes(recordLength - 6), 0, this.data,
                             startIndex, 2);
            startIndex += 2;
            byte[] rgce = {5, 0, (byte)148, 14, (byte)202, 1, 2, (byte)220, 19, (byte)168,
                                             1, 3};
            System.arraycopy(rgce, 0, this.data, startIndex, rgce.length);
            startIndex += rgce.length;
            System.arraycopy(BitConverter.getBytes(shape.getProgId().length()), 0, this.data,
                             startIndex, 2);
            // The string flag is 0 when the encoding uses one byte per character, and 1 otherwise.
            if (copyFromBytes != null)
                this.data[startIndex + 2] =
                        (byte)((copyFromBytes.length == shape.getProgId().length()) ? 0 :
                               1);
            startIndex += 3;
            if (copyFromBytes != null) {
                System.arraycopy(copyFromBytes, 0, this.data,
                                 startIndex, copyFromBytes.length);
                startIndex += copyFromBytes.length;
            }
            if (padByLength != 0) {
                startIndex++;
            }
            System.arraycopy(BitConverter.getBytes(shape.getStorageId()), 0, this.data,
                             startIndex, 4);
            startIndex += 4;
        }

        if (shape.objData.rawBytes != null) {
            System.arraycopy(shape.objData.rawBytes, 0, this.data,
                             startIndex, shape.objData.rawBytes.length);
            startIndex += shape.objData.rawBytes.length;
        }
        if (shape.objData.subRecords != null && shape.objData.subRecords.size() != 0)
            for (int i = 0; i < shape.getObjData().subRecords.size(); i++) {
                byte[] opt = (byte[])shape.getObjData().subRecords.get(i);
                System.arraycopy(opt, 0, this.data, startIndex,
                                 opt.length);
                startIndex += opt.length;
            }
    }

    /**
     * Fills the first 22 bytes and returns 22: id 21 and size 18, then the object type, the object
     * id and two flag bytes, with the rest left zero. data must already be allocated at full
     * length.
     */
    int writeRecordHeader(DrawingObject drawingObject) {
        data[0] = 21;
        data[2] = 18;
        int index = 4;

        switch (drawingObject.getObjectType()) {
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
            // Types 31 to 35 are written as 30, or as 8 when they have a picture fill whose option
            // 0x4104 is positive.
            if (!drawingObject.hasPictureFill())
                data[index] = 30;
            else {
                int count = drawingObject.getProperties().getOptions().getInt(0x4104, 0);
                data[index] = (count > 0) ? (byte) 8 : (byte) 30;
            }
            break;
        case 24:
            data[index] = 8;
            break;
        default:
            data[index] = (byte)drawingObject.getObjectType();
            break;
        }
        // With a stream set, grouped objects with ids above 1024 are written relative to the
        // drawing group's id base. Example: id 1030 with base 1024 gives 6. A non-positive
        // difference falls back to the id's low byte.
        if (stream != null && drawingObject.getId() > 1024 &&
            ((drawingObject.group != null))) {
            int nv = (drawingObject.getId() -
                      drawingObject.getWorkbook().getDrawingGroup().getIdBase());
            if (nv > 0)
                System.arraycopy(BitConverter.getBytes(nv), 0, data, index + 2,
                                 2);
            else
                System.arraycopy(BitConverter.getBytes(drawingObject.getId() & 0xff), 0, data, index + 2, 2);
        } else
            System.arraycopy(BitConverter.getBytes(drawingObject.getId()), 0, data,
                             index + 2, 2);

        // Bits 0x01 and 0x10 of the first flag byte and bits 0x01, 0x20 and 0x40 of the second are
        // OR-ed in, so zero bytes from allocation are assumed.
        if (drawingObject.isLocked())
            data[index + 4] |= 1;
        if (drawingObject.isPrintable())
            data[index + 4] |= (byte)0x10;
        if (drawingObject.getObjData().isUiObject())
            data[index + 5] |= (byte)0x01;
        if (drawingObject.getObjData().isAutoFill())
            data[index + 5] |= (byte)0x20;

        if (drawingObject.getObjData().isAutoLine())
            data[index + 5] |= (byte)(0x40);

        index += 18;
        return index;
    }


    /**
     * Writes the 2-byte type and 2-byte length prefix, then data. Each CONTINUE buffer follows,
     * cut to 4 plus the body length stored at its offset 2.
     */
    @Override
    void writeTo(BinaryOutput stream) throws Exception {
        byte[] tmpStatic = new byte[data.length + 4];
        System.arraycopy(BitConverter.getBytes(getType()), 0, tmpStatic, 0, 2);
        System.arraycopy(BitConverter.getBytes(getLength()), 0, tmpStatic, 2, 2);
        System.arraycopy(data, 0, tmpStatic, 4, data.length);
        stream.write(tmpStatic);

        if (continueRecords != null)
            for (int i = 0; i < continueRecords.size(); i++) {
                byte[] tmp = (byte[])continueRecords.get(i);
                stream.write(tmp, BitConverter.toUInt16(tmp, 2) + 4);
            }
    }
}
