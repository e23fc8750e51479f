/*
 * Protobuf nano message that groups a repeated list of model type strings with four optional
 * nested parameter messages. clear resets the list to an empty array and the nested messages to
 * null. writeTo emits only entries that are not null, and computeSerializedSize mirrors the same
 * checks so the length prefix written by an enclosing message matches the bytes. mergeFrom appends
 * list entries and merges nested messages into existing instances.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PostProcessorConfig extends MessageNano {
    public String[] modelType;
    public CrfPunctuationPreditorParams crfPunctuationPreditorParam;
    public LUProcessorParams luProcessorParam;
    public LMRescorerParams lmRescorerParam;
    public TextNormalizerParams textNormalizerParam;

    public PostProcessorConfig() {
        this.clear();
    }

    public PostProcessorConfig clear() {
        this.modelType = WireFormatNano.EMPTY_STRING_ARRAY;
        this.crfPunctuationPreditorParam = null;
        this.luProcessorParam = null;
        this.lmRescorerParam = null;
        this.textNormalizerParam = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null element is written as its own field 1 entry; null elements are skipped
        // rather than causing a failure.
        if(this.modelType != null && this.modelType.length > 0) {
            for(int i = 0; i < this.modelType.length; ++i) {
                String element = this.modelType[i];
                if(element != null) {
                    output.writeString(1, element);
                }
            }
        }

        // A null nested message means the field is absent and produces no bytes; any instance,
        // even one with nothing set, still writes its tag and length prefix.
        if(this.crfPunctuationPreditorParam != null) {
            output.writeMessage(2, this.crfPunctuationPreditorParam);
        }

        if(this.luProcessorParam != null) {
            output.writeMessage(3, this.luProcessorParam);
        }

        if(this.lmRescorerParam != null) {
            output.writeMessage(4, this.lmRescorerParam);
        }

        if(this.textNormalizerParam != null) {
            output.writeMessage(5, this.textNormalizerParam);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Strings are sized without tags, then one byte per element is added because the tag for
        // field 1, which is 10, fits in a single varint byte. For the list {"a", "bb"} that is
        // (1+1) + (1+2) = 5 data bytes plus 2 tag bytes, 7 in total.
        if(this.modelType != null && this.modelType.length > 0) {
            int dataSize = 0;
            int dataCount = 0;

            for(int i = 0; i < this.modelType.length; ++i) {
                String element = this.modelType[i];
                if(element != null) {
                    ++dataCount;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }

            size += dataSize;
            size += dataCount * 1;
        }

        if(this.crfPunctuationPreditorParam != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.crfPunctuationPreditorParam);
        }

        if(this.luProcessorParam != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.luProcessorParam);
        }

        if(this.lmRescorerParam != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.lmRescorerParam);
        }

        if(this.textNormalizerParam != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.textNormalizerParam);
        }

        return size;
    }

    @Override
    public PostProcessorConfig mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Nested messages (tags 18, 26, 34, 42) are created the first time they appear and merged
        // into on later appearances. A field repeated in the input therefore combines its contents
        // instead of replacing them.
        for (int tag; (tag = input.readTag()) != 0; ) {
            // Each field 1 entry grows the array by one and stores the string at the end, so
            // entries keep their input order; the array is reallocated for every element.
            if (tag == 10) { this.modelType = java.util.Arrays.copyOf(this.modelType, this.modelType.length + 1); this.modelType[this.modelType.length - 1] = input.readString(); }
            else if (tag == 18) input.readMessage(this.crfPunctuationPreditorParam == null ? (this.crfPunctuationPreditorParam = new CrfPunctuationPreditorParams()) : this.crfPunctuationPreditorParam);
            else if (tag == 26) input.readMessage(this.luProcessorParam == null ? (this.luProcessorParam = new LUProcessorParams()) : this.luProcessorParam);
            else if (tag == 34) input.readMessage(this.lmRescorerParam == null ? (this.lmRescorerParam = new LMRescorerParams()) : this.lmRescorerParam);
            else if (tag == 42) input.readMessage(this.textNormalizerParam == null ? (this.textNormalizerParam = new TextNormalizerParams()) : this.textNormalizerParam);
            else if (!WireFormatNano.parseUnknownField(input, tag)) break;
        }
        return this;
    }
}
