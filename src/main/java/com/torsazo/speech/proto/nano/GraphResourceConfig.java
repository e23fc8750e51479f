/*
 * Protobuf nano message naming a model type, a transition model and a graph as strings. The
 * constructor calls clear, so every field starts as an empty string. writeTo and
 * computeSerializedSize both skip empty fields, so an empty string and an absent field look the
 * same on the wire.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class GraphResourceConfig extends MessageNano {
    public String modelType;
    public String transitionModel;
    public String graph;

    public GraphResourceConfig() {
        this.clear();
    }

    public GraphResourceConfig clear() {
        this.modelType = "";
        this.transitionModel = "";
        this.graph = "";
        // The value -1 marks the cached serialized size as stale, so MessageNano recomputes it the
        // next time it is asked for.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if(!this.modelType.equals("")) {
            output.writeString(1, this.modelType);
        }

        if(!this.transitionModel.equals("")) {
            output.writeString(2, this.transitionModel);
        }

        if(!this.graph.equals("")) {
            output.writeString(3, this.graph);
        }

        super.writeTo(output);
    }

    /**
     * Must test the same conditions as writeTo; otherwise the length prefix written by an
     * enclosing message would disagree with the bytes actually emitted.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if(!this.modelType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.modelType);
        }

        if(!this.transitionModel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.transitionModel);
        }

        if(!this.graph.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.graph);
        }

        return size;
    }

    @Override
    public GraphResourceConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // readString replaces rather than appends, so a field repeated in the input keeps its last
        // value.
        for (int tag; (tag = input.readTag()) != 0; ) {
            if (tag == 10) this.modelType = input.readString();
            else if (tag == 18) this.transitionModel = input.readString();
            else if (tag == 26) this.graph = input.readString();
            else if (!WireFormatNano.parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
