package com.torsazo.assistant.data;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpServer;
import com.torsazo.assistant.data.network.api.DeviceListApi;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.TicAssistantProto;
import com.torsazo.speech.proto.nano.GraphResourceConfig;
import com.torsazo.speech.proto.nano.RecognizerModelParams;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

/** The generated messages travel through Retrofit's protobuf converter; nano params parse back. */
public class ProtoMessagesTest {

    @Test
    public void deviceListReplyIsReadAsProtobuf() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bind", exchange -> {
            String wwid = exchange.getRequestURI().getQuery().replaceAll(".*wwid=([^&]*).*", "$1");
            byte[] body = TicAssistantProto.TicAssistantResponse.newBuilder()
                    .setBindInfoResponse(TicAssistantProto.BindInfoResponse.newBuilder()
                            .addBindInfo(TicAssistantProto.BindInfo.newBuilder()
                                    .setDeviceId("dev-1").setWwid(wwid)
                                    .setDeviceType(ConstantProto.DeviceType.TIC_HOME)))
                    .build().toByteArray();
            exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            DeviceListApi api = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(ProtoConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(DeviceListApi.class);
            TicAssistantProto.BindInfo info = api.getDeviceList("w-9", false).toBlocking()
                    .single().getBindInfoResponse().getBindInfo(0);
            assertEquals("w-9", info.getWwid());
            assertEquals(ConstantProto.DeviceType.TIC_HOME, info.getDeviceType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void recognizerParamsParseBackFromTheirBytes() throws Exception {
        RecognizerModelParams params = new RecognizerModelParams();
        params.acousticModel = "am.bin";
        params.numRecognizerThread = 2;
        params.confidenceThreshold = 0.5f;
        params.graphResourceConfig = new GraphResourceConfig();
        params.graphResourceConfig.graph = "HCLG.fst";
        RecognizerModelParams back = MessageNano.mergeFrom(new RecognizerModelParams(),
                MessageNano.toByteArray(params));
        assertEquals("am.bin", back.acousticModel);
        assertEquals(2, back.numRecognizerThread);
        assertEquals(0.5f, back.confidenceThreshold, 0f);
        assertEquals("HCLG.fst", back.graphResourceConfig.graph);
    }
}
