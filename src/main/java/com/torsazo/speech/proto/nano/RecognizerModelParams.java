/*
 * Protobuf nano message carrying recognizer model settings: file names and paths as strings,
 * flags, a thread count, a confidence threshold, and two nested messages for graph resources and
 * post-processing. clear gives each field a default, several of them not empty, such as "anonyme",
 * "global", "kNnet3", 50 and 0.2. writeTo and computeSerializedSize omit any field equal to its
 * default and must test identical conditions. mergeFrom overwrites scalars and merges nested
 * messages, so a reader that starts from clear recovers the omitted defaults.
 */
package com.torsazo.speech.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class RecognizerModelParams extends MessageNano {
  public String modelName;
  public String acousticModel;
  public GraphResourceConfig graphResourceConfig;
  public String wordSymbolTable;
  public String cmvnTrain;
  public String nnetConfigFile;
  public String silenceDetectionConfigFile;
  public String speakerId;
  public String confidenceModel;
  public String acousticModelType;
  public boolean useOnlineCmn;
  public boolean binarySymbolTable;
  public int numRecognizerThread;
  public PostProcessorConfig postProcessorConfig;
  public int confidenceModelType;
  public String wordFeats;
  public String wordCategories;
  public String alignLexicon;
  public float confidenceThreshold;

  /**
   * Runs clear so that no string field is null, since writeTo and computeSerializedSize call
   * equals on each of them.
   */
  public RecognizerModelParams() {
    this.clear();
  }

  /**
   * Each default here is repeated as a literal in writeTo and computeSerializedSize. All three
   * places must change together, or a field equal to the new default would still be written and a
   * field holding the old default would be skipped.
   */
  public RecognizerModelParams clear() {
    this.modelName = "anonyme";
    this.acousticModel = "";
    // Nested messages start null, meaning absent; they are created only by the caller or by
    // mergeFrom.
    this.graphResourceConfig = null;
    this.wordSymbolTable = "";
    this.cmvnTrain = "";
    this.nnetConfigFile = "";
    this.silenceDetectionConfigFile = "";
    this.speakerId = "global";
    this.confidenceModel = "";
    this.acousticModelType = "kNnet3";
    this.useOnlineCmn = false;
    this.binarySymbolTable = false;
    this.numRecognizerThread = 50;
    this.postProcessorConfig = null;
    this.confidenceModelType = 0;
    this.wordFeats = "";
    this.wordCategories = "";
    this.alignLexicon = "";
    this.confidenceThreshold = 0.2F;
    // The value -1 marks the cached size as stale.
    this.cachedSize = -1;
    return this;
  }

  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // A field is written only when it differs from its clear default, so a model named "anonyme"
    // produces no field 1 at all.
    if (!this.modelName.equals("anonyme")) {
      output.writeString(1, this.modelName);
    }

    if (!this.acousticModel.equals("")) {
      output.writeString(2, this.acousticModel);
    }

    if (this.graphResourceConfig != null) {
      output.writeMessage(3, this.graphResourceConfig);
    }

    if (!this.wordSymbolTable.equals("")) {
      output.writeString(4, this.wordSymbolTable);
    }

    if (!this.cmvnTrain.equals("")) {
      output.writeString(5, this.cmvnTrain);
    }

    if (!this.nnetConfigFile.equals("")) {
      output.writeString(6, this.nnetConfigFile);
    }

    if (!this.silenceDetectionConfigFile.equals("")) {
      output.writeString(7, this.silenceDetectionConfigFile);
    }

    if (!this.speakerId.equals("global")) {
      output.writeString(8, this.speakerId);
    }

    if (!this.confidenceModel.equals("")) {
      output.writeString(9, this.confidenceModel);
    }

    if (!this.acousticModelType.equals("kNnet3")) {
      output.writeString(10, this.acousticModelType);
    }

    // Booleans default to false, so only true is written.
    if (this.useOnlineCmn) {
      output.writeBool(11, this.useOnlineCmn);
    }

    if (this.binarySymbolTable) {
      output.writeBool(12, this.binarySymbolTable);
    }

    // A thread count of 50 is omitted, while 8 is written as tag 104 followed by varint 8, which
    // takes two bytes.
    if (this.numRecognizerThread != 50) {
      output.writeInt32(13, this.numRecognizerThread);
    }

    if (this.postProcessorConfig != null) {
      output.writeMessage(14, this.postProcessorConfig);
    }

    if (this.confidenceModelType != 0) {
      output.writeInt32(15, this.confidenceModelType);
    }

    if (!this.wordFeats.equals("")) {
      output.writeString(16, this.wordFeats);
    }

    if (!this.wordCategories.equals("")) {
      output.writeString(17, this.wordCategories);
    }

    if (!this.alignLexicon.equals("")) {
      output.writeString(18, this.alignLexicon);
    }

    // Compares bit patterns, so only a float with exactly the same bits as 0.2F is treated as the
    // default and omitted.
    if (Float.floatToIntBits(this.confidenceThreshold) != Float.floatToIntBits(0.2F)) {
      output.writeFloat(19, this.confidenceThreshold);
    }

    super.writeTo(output);
  }

  /**
   * Adds the same terms writeTo emits, each guarded by the same default test. The tags for fields
   * 16 to 19 exceed 127 and take two varint bytes; computeStringSize and computeFloatSize account
   * for this through the field number.
   */
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.modelName.equals("anonyme")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.modelName);
    }

    if (!this.acousticModel.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.acousticModel);
    }

    if (this.graphResourceConfig != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.graphResourceConfig);
    }

    if (!this.wordSymbolTable.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.wordSymbolTable);
    }

    if (!this.cmvnTrain.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.cmvnTrain);
    }

    if (!this.nnetConfigFile.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.nnetConfigFile);
    }

    if (!this.silenceDetectionConfigFile.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, this.silenceDetectionConfigFile);
    }

    if (!this.speakerId.equals("global")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.speakerId);
    }

    if (!this.confidenceModel.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.confidenceModel);
    }

    if (!this.acousticModelType.equals("kNnet3")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.acousticModelType);
    }

    if (this.useOnlineCmn) {
      size += CodedOutputByteBufferNano.computeBoolSize(11, this.useOnlineCmn);
    }

    if (this.binarySymbolTable) {
      size += CodedOutputByteBufferNano.computeBoolSize(12, this.binarySymbolTable);
    }

    if (this.numRecognizerThread != 50) {
      size += CodedOutputByteBufferNano.computeInt32Size(13, this.numRecognizerThread);
    }

    if (this.postProcessorConfig != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(14, this.postProcessorConfig);
    }

    if (this.confidenceModelType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(15, this.confidenceModelType);
    }

    if (!this.wordFeats.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(16, this.wordFeats);
    }

    if (!this.wordCategories.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(17, this.wordCategories);
    }

    if (!this.alignLexicon.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(18, this.alignLexicon);
    }

    if (Float.floatToIntBits(this.confidenceThreshold) != Float.floatToIntBits(0.2F)) {
      // A threshold that is not the default costs 6 bytes: two for tag 157 and four for the
      // fixed32 float.
      size += CodedOutputByteBufferNano.computeFloatSize(19, this.confidenceThreshold);
    }

    return size;
  }

  @Override
  public RecognizerModelParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Tags combine the field number shifted left three bits with the wire type. 88, 96, 104 and
    // 120 are varints for fields 11, 12, 13 and 15; 157 is 19 << 3 plus 5, a fixed32 float; the
    // remaining tags end in wire type 2 and are length-delimited.
    for (int tag; (tag = input.readTag()) != 0; ) {
      // graphResourceConfig and postProcessorConfig are created on first occurrence and merged
      // into afterwards, while every scalar field keeps the last value read.
      if (tag == 10) this.modelName = input.readString();
      else if (tag == 18) this.acousticModel = input.readString();
      else if (tag == 26) input.readMessage(this.graphResourceConfig == null ? (this.graphResourceConfig = new GraphResourceConfig()) : this.graphResourceConfig);
      else if (tag == 34) this.wordSymbolTable = input.readString();
      else if (tag == 42) this.cmvnTrain = input.readString();
      else if (tag == 50) this.nnetConfigFile = input.readString();
      else if (tag == 58) this.silenceDetectionConfigFile = input.readString();
      else if (tag == 66) this.speakerId = input.readString();
      else if (tag == 74) this.confidenceModel = input.readString();
      else if (tag == 82) this.acousticModelType = input.readString();
      else if (tag == 88) this.useOnlineCmn = input.readBool();
      else if (tag == 96) this.binarySymbolTable = input.readBool();
      else if (tag == 104) this.numRecognizerThread = input.readInt32();
      else if (tag == 114) input.readMessage(this.postProcessorConfig == null ? (this.postProcessorConfig = new PostProcessorConfig()) : this.postProcessorConfig);
      else if (tag == 120) this.confidenceModelType = input.readInt32();
      else if (tag == 130) this.wordFeats = input.readString();
      else if (tag == 138) this.wordCategories = input.readString();
      else if (tag == 146) this.alignLexicon = input.readString();
      else if (tag == 157) this.confidenceThreshold = input.readFloat();
      else if (!WireFormatNano.parseUnknownField(input, tag)) break;
    }
    return this;
  }
}
