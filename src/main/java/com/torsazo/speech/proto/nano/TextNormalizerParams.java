/*
 * Protobuf nano message with one string field, normalizingFst, written as field 1 without any
 * default check and read back from tag 10.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class TextNormalizerParams extends MessageNano {
    public String normalizingFst;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Written on every call with no default check, unlike the fields of GraphResourceConfig,
        // which are skipped when empty.
        output.writeString(1, this.normalizingFst);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        return super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.normalizingFst);
    }

    @Override
    public TextNormalizerParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // A repeated field 1 overwrites the earlier value; other tags are skipped until
        // parseUnknownField returns false or the input ends.
        for (int tag; (tag = input.readTag()) != 0; ) {
            if (tag == 10) this.normalizingFst = input.readString();
            else if (!WireFormatNano.parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
