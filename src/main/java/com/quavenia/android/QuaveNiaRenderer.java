/*
 * Renders one textured model with OpenGL ES 2.0. The constructor does all file work off the GL
 * thread: it parses an OBJ raw resource into an interleaved float buffer and reads the two shader
 * sources, taking the texture as a Bitmap, a file path or a resource id. onSurfaceCreated compiles
 * and links the shaders and uploads the bitmap. onSurfaceChanged builds the camera matrix, and
 * onDrawFrame binds the buffer and draws every vertex as triangles.
 */
package com.quavenia.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the player's model with its skin: the model (an OBJ of raw resources), the shaders and
 * the texture are read when the renderer is made; GL gets them on the GL thread.
 */
public class QuaveNiaRenderer implements GLSurfaceView.Renderer {
    private final FloatBuffer vertices;
    private final int vertexCount;
    private final String vertexShader;
    private final String fragmentShader;
    private Bitmap texture;
    private final float[] matrix = new float[16];
    private int program;

    public QuaveNiaRenderer(Context context, Bitmap texture) {
        List<float[]> positions = new ArrayList<float[]>();
        List<float[]> coordinates = new ArrayList<float[]>();
        List<Float> data = new ArrayList<Float>();
        // Lines are matched by their first token; positions and texture coordinates must appear
        // before the faces that use them, since faces look them up as they are read.
        for (String line : read(context, R.raw.luomosimple).split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts[0].equals("v")) {
                positions.add(new float[] {Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])});
            } else if (parts[0].equals("vt")) {
                coordinates.add(new float[] {Float.parseFloat(parts[1]), Float.parseFloat(parts[2])});
            } else if (parts[0].equals("f")) {
                for (int i = 1; i < parts.length; i++) {
                    // Each face corner is "position/texcoord[/normal]" with 1-based indices, so
                    // "3/5/1" takes positions[2] and coordinates[4]; each corner must carry a
                    // texture index.
                    String[] index = parts[i].split("/");
                    float[] p = positions.get(Integer.parseInt(index[0]) - 1);
                    float[] t = coordinates.get(Integer.parseInt(index[1]) - 1);
                    data.add(p[0]);
                    data.add(p[1]);
                    data.add(p[2]);
                    data.add(t[0]);
                    // V is flipped because the bitmap's rows are uploaded top row first, while
                    // OBJ's v runs upward.
                    data.add(1 - t[1]);
                }
            }
        }
        // Five floats per vertex (x, y, z, u, v): 12 triangles give 36 vertices, 180 floats and a
        // 720-byte direct buffer in native byte order, as GL needs.
        vertexCount = data.size() / 5;
        vertices = ByteBuffer.allocateDirect(data.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        for (Float value : data) {
            vertices.put(value);
        }
        // Rewinds so GL reads from the first float.
        vertices.position(0);
        vertexShader = read(context, R.raw.simple_vertex_shader);
        fragmentShader = read(context, R.raw.simple_fragment_shader);
        this.texture = texture;
    }

    public QuaveNiaRenderer(Context context, String textureFilePath) {
        this(context, BitmapFactory.decodeFile(textureFilePath));
    }

    public QuaveNiaRenderer(Context context, int textureResId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), textureResId));
    }

    private static String read(Context context, int resId) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resId), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Each line gets its newline back, so shader sources keep their line breaks.
                text.append(line).append('\n');
            }
        } catch (Exception e) {
            // A missing or unreadable resource stops construction.
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        // The texture stays bound on unit 0, which u_TextureUnit samples in onDrawFrame.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // A bitmap that failed to decode is null, and then no image is uploaded.
        if (texture != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texture, 0);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float[] projection = new float[16];
        float[] view = new float[16];
        // Sets a 45-degree vertical field with near 1 and far 10; max(1, height) avoids dividing
        // by a zero height.
        Matrix.perspectiveM(projection, 0, 45, (float) width / Math.max(1, height), 1, 10);
        // The eye sits at z = 4 looking at the origin with y up, so the model must lie between
        // distances 1 and 10 from it.
        Matrix.setLookAtM(view, 0, 0, 0, 4, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(matrix, 0, projection, 0, view, 0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "a_Position");
        int coordinates = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        vertices.position(0);
        // Stride 20 is five floats of 4 bytes, and position 3 makes the second pointer start at u;
        // the shaders must declare a_Position, a_TextureCoordinates, u_Matrix and u_TextureUnit.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(3);
        GLES20.glVertexAttribPointer(coordinates, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(coordinates);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_Matrix"), 1, false, matrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_TextureUnit"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }
}
