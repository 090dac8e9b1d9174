package com.q1.common.net.httpconnection.entity;

/**
 * Result of a file upload.
 */
public class UploadResponse extends HttpResponse {
}
