/*
 * Captures a response body in memory instead of sending it, so the login result can be inspected.
 * Both getWriter and getOutputStream feed the same byte buffer. getResponseData returns everything
 * written so far, and getUserId decodes it as UTF-8 JSON to read the userId field. This class
 * never forwards the bytes to the wrapped response, so whoever uses it must write them out.
 */
package com.branovik.authlicense.filter;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Charsets;
import com.branovik.base.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 用户登录成功后包装结果
 */

public class LoginResponseWrapper extends HttpServletResponseWrapper {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Shared sink for both the writer and the stream returned by getOutputStream.
     */
    private ByteArrayOutputStream outputStream;

    private PrintWriter writer;

    public LoginResponseWrapper(HttpServletResponse response) throws IOException {
        super(response);
        this.outputStream = new ByteArrayOutputStream();
        this.writer = new PrintWriter(outputStream);
    }

    public byte[] getResponseData() {
        try {
            // The PrintWriter buffers characters, so flushing it first is needed or text written
            // through getWriter would be missing from the bytes.
            writer.flush();
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    @Override
    public PrintWriter getWriter() throws IOException {
        return writer;
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        // Each call returns a new stream object, but all of them write into the same buffer.
        return new ServletOutputStream() {
            @Override
            public boolean isReady() {
                return false;
            }
            @Override
            public void setWriteListener(WriteListener listener) {
            }
            @Override
            public void write(int b) throws IOException {
                outputStream.write(b);
            }
        };
    }

    public String getUserId() {
        String key = "userId";
        try {
            String jsonResponse = new String(getResponseData(), Charsets.UTF_8);
            ObjectNode objectNode = (ObjectNode) JsonUtil.toJsonNode(jsonResponse);
            // The empty string is the default when userId is absent.
            return JsonUtil.getString(objectNode, key, "");
        } catch (Exception e) {
            logger.debug("解析返回数据异常！key:userId", e);
            // Covers non-JSON bodies and JSON that is not an object, where the cast fails.
            return "";
        }
    }

}
