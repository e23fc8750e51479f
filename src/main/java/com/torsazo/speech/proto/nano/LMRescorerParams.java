/*
 * Protobuf nano message with a string lmFst as field 1 and an int32 phiLabel as field 2, both
 * written unconditionally and parsed back by tag.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class LMRescorerParams extends MessageNano {
    public String lmFst;
    public int phiLabel;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.lmFst);
        output.writeInt32(2, this.phiLabel);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // computeInt32Size counts a negative phiLabel as a ten-byte varint plus its tag, matching
        // the sign extension that writeInt32 performs.
        return (super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.lmFst)) + CodedOutputByteBufferNano.computeInt32Size(2, this.phiLabel);
    }

    @Override
    public LMRescorerParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        for (int tag; (tag = input.readTag()) != 0; ) {
            // Tag 16 is field 2 with wire type 0, the varint encoding used for int32.
            if (tag == 10) this.lmFst = input.readString();
            else if (tag == 16) this.phiLabel = input.readInt32();
            else if (!WireFormatNano.parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
