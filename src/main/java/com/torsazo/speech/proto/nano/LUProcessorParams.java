/*
 * Protobuf nano message with a single string field, canonicalTable, written as field 1 on every
 * call and restored by mergeFrom from tag 10.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class LUProcessorParams extends MessageNano {
    public String canonicalTable;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.canonicalTable);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Counts field 1 unconditionally to stay in step with writeTo.
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.canonicalTable);
    }

    @Override
    public LUProcessorParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads until readTag returns 0 at the end of input; any tag other than 10 is handed to
        // parseUnknownField and discarded.
        for (int tag; (tag = input.readTag()) != 0; ) {
            if (tag == 10) this.canonicalTable = input.readString();
            else if (!WireFormatNano.parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
