/*
 * Protobuf nano message holding three punctuation-prediction strings, written as fields 1 to 3 and
 * read back by tag. It has no clear method and writes every field regardless of value, so its
 * output and computed size always include all three.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class CrfPunctuationPreditorParams extends MessageNano {
    public String punctuationModel;
    public String puncWordSymbolTable;
    public String interrogativeWords;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeString(1, this.punctuationModel);
        output.writeString(2, this.puncWordSymbolTable);
        output.writeString(3, this.interrogativeWords);
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        return (super.computeSerializedSize() + CodedOutputByteBufferNano.computeStringSize(1, this.punctuationModel)) + CodedOutputByteBufferNano.computeStringSize(2, this.puncWordSymbolTable) + CodedOutputByteBufferNano.computeStringSize(3, this.interrogativeWords);
    }

    @Override
    public CrfPunctuationPreditorParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Each tag is the field number shifted left three bits plus wire type 2, so 10, 18 and 26
        // are the length-delimited fields 1, 2 and 3. Unknown tags are skipped, and a false return
        // from parseUnknownField ends the loop.
        for (int tag; (tag = input.readTag()) != 0; ) {
            if (tag == 10) this.punctuationModel = input.readString();
            else if (tag == 18) this.puncWordSymbolTable = input.readString();
            else if (tag == 26) this.interrogativeWords = input.readString();
            else if (!WireFormatNano.parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
