/*
 * Plays short game sounds through one SoundPool, caching each loaded sample ID by path so repeated
 * plays skip loading. The static methods forward to a single instance but do nothing until getInst
 * has created it and init has built the pool. Loading is asynchronous: one shared listener plays
 * requests that were waiting on a load and counts preload completions. When the count set by
 * setPreLoadMaxNum is reached, it dispatches onPreLoadAudioFinish to script. releaseAllAudio stops
 * everything and rebuilds the pool.
 */
package com.cocos.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.cocos.lib.JsbBridgeWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BattleAudioManager {

    /**
     * Created only by getInst; the static wrappers check it for null but never create it.
     */
    static BattleAudioManager instance ;


     String TAG = "BattleAudioManager";

    Context mContext;
    private SoundPool mSoundPool;

    /**
     * A path is stored as soon as load returns an ID, before loading completes. A second play of
     * that path therefore goes straight to playById instead of waiting for the listener.
     */
    private Map<String, Integer> mAudioData = new HashMap<>();

    //当前播放的声音流id
    private ArrayList<Integer> mPlayingStreamId = new ArrayList<Integer>();
    private float mCurPlaySpeed = 1f;//播放声音的速率
    private float mCurPlayVol = 1f;//播放的音量


    /**
     * Chooses between asset loading and file-path loading in loadAudioAndPlay; each startPlayAudio
     * call overwrites it before loading.
     */
    private boolean isPlayApk = true;


    /**
     * curLoadNum counts completed preloads and is reset once it reaches preLoadMaxNum. Example:
     * after setPreLoadMaxNum(3), the third completion makes 3 >= 3, fires the finish event and
     * resets the count to 0. With the default of 0, the first completion already fires it.
     */
    private int preLoadMaxNum = 0;
    private int curLoadNum = 0;

    // Sample IDs still loading that should play on completion, with volume, rate and loop.
    private Map<Integer, float[]> mPendingPlay = new HashMap<>();
    // Sample IDs still loading that belong to a preload batch.
    private Set<Integer> mPendingPreload = new HashSet<>();

    private final SoundPool.OnLoadCompleteListener mLoadListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            float[] args = mPendingPlay.remove(sampleId);
            if (args != null) {
                playById(sampleId, args[0], args[1], args[2]);
            }
            if (mPendingPreload.remove(sampleId)) {
                curLoadNum++;
                if(curLoadNum >= preLoadMaxNum){
                    //预加载完毕
                    preLoadFinish();
                }
            }
        }
    };

    /**
     * Cleared by releaseAllAudio so playById starts no stream; the next playAudio sets it again.
     */
    private boolean isStartPlay = true;

    static BattleAudioManager getInst() {
        if (instance == null) {
            instance = new BattleAudioManager();
        }
        return instance;
    }


    /**
     * Opens the asset only to test it: success means it exists, an IOException means it does not,
     * and the stream is closed either way.
     */
    private boolean isAssetExists(String assetFileName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetFileName);
            // 如果成功打开文件，则文件存在
            return inputStream != null;
        } catch (IOException e) {
            // 如果发生异常，则文件不存在或无法访问
            e.printStackTrace();
        } finally {
            try {
                // 关闭输入流
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * load is asynchronous, so playback waits for the completion callback. SoundPool keeps one
     * listener, so a single shared listener handles both plays and preloads by sample ID.
     */
    private void loadAudioAndPlay(String path, float volume, float rate, float loop) {
        // Stays -1 when the asset is missing, so the request is dropped without playing. An
        // IOException from openFd is instead rethrown unchecked.
        int assetFdId = -1;
        if(isPlayApk) {
            AssetFileDescriptor assetFd = null;
            try {
                if(isAssetExists(path)) {
                    assetFd = mContext.getAssets().openFd(path);
                    assetFdId = mSoundPool.load(assetFd, 1);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }else {
            assetFdId = mSoundPool.load(path,1);
        }
        if (assetFdId != -1) {
            mAudioData.put(path, assetFdId);
            // The listener plays the pending sample by its sampleId and does not check status.
            mPendingPlay.put(assetFdId, new float[]{volume, rate, loop});
            mSoundPool.setOnLoadCompleteListener(mLoadListener);
        }


    }

    /**
     * Applies the volume to both channels, plays once at priority 1 and records the stream ID for
     * releaseAllAudio. Returns 0 without playing while isStartPlay is false.
     */
    private int playById(int id, float volume, float rate, float loop) {
        if (!isStartPlay) return 0;
        int streamId = mSoundPool.play(id, volume, volume, 1, 0, rate);
        mPlayingStreamId.add(streamId);
        return streamId;
    }


    /**
     * 播放音频
     * @param path 音频路径
     * @param volume 音量
     * @param rate  播放速率
     * @param loop 循环参数
     * @param isPlayApk 是否在apk包内
     */
    public static void playAudio(String path,float volume,float rate,float loop,boolean isPlayApk){
        if(instance == null)return;
        instance.startPlayAudio(path,volume,rate,loop,isPlayApk);
    }

    /**
     * 预加载音频
     * @param path 音频路径
     * @param isApk 是否在apk包内
     */
    public static void preLoadAudio(String path,boolean isApk){
        if(instance == null)return;
        instance.startPreLoadAudio(path,isApk);
    }

    /**
     * 卸载音频
     * @param path 音频路径
     */
    public static void unloadAudio(String path) {
        if(instance == null)return;
        instance.startUnLoadAudio(path);
    }


    /**
     * 停止并释放所有音频
     */
    public static void releaseAllAudio() {
        if(instance == null)return;
        instance.startReleaseAllAudio();
    }

    /**
     * 更新播放速率
     * @param spd 速率
     */
    public static void updatePlaySpeed(float spd) {
        if(instance == null)return;
        instance.updateSpeed(spd);
    }

    /**
     * 更新播放音量
     * @param vol 音量
     */
    public static void updatePlayVolume(float vol) {
        if(instance == null)return;
        instance.updateVolume(vol);
    }

    /**
     * 设置预加载音频的总数
     * @param maxNum 预加载总数
     */
    public static void setPreLoadMaxNum(int maxNum) {
        if(instance == null)return;
        instance.preLoadMaxNum = maxNum;
    }

    public void init(Context context) {

        this.mContext = context;

       initSoundPool();
    }

    void toDelayDelete(int id,int delayTime){
    }

    /**
     * Both branches allow up to 8 streams at once; the builder is used from API 21 and the older
     * constructor below that.
     */
    void initSoundPool(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            mSoundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    //声音种类
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .build()).build();

        } else {
            //5.0以下
            mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 8);

        }
    }

    void preLoadFinish(){
        curLoadNum = 0;
        //dispatchEventToScript
        JsbBridgeWrapper.getInstance().dispatchEventToScript("onPreLoadAudioFinish");
    }

    /**
     * Re-enables playback after a release and records the volume. A cached path plays at once; an
     * uncached one is loaded, and the listener plays it when the load completes.
     */
    void startPlayAudio(String path,float volume,float rate,float loop,boolean isPlayApk){
        isStartPlay = true;
        mCurPlayVol = volume;

        boolean isContain = mAudioData.containsKey(path);

        this.isPlayApk = isPlayApk;

        if(isContain){
            int id = mAudioData.get(path);
            playById(id, volume, rate, loop);
        }else {
            loadAudioAndPlay(path, volume, rate, loop);
        }


    }

    /**
     * Loads without playing and adds the sample to the preload set that the listener counts. A
     * path already cached adds no completion, so it does not count toward preLoadMaxNum.
     */
    public void startPreLoadAudio(String path,boolean isApk){
        boolean isContain = mAudioData.containsKey(path);
        if(!isContain){
            int assetFdId = -1;
            if(isApk) {
                AssetFileDescriptor assetFd = null;
                try {
                    if(isAssetExists(path)) {
                        assetFd = mContext.getAssets().openFd(path);
                        assetFdId = mSoundPool.load(assetFd, 1);
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }else {
                assetFdId = mSoundPool.load(path,1);
            }

            //音频加载失败，直接返回
            if(assetFdId == -1)return;

            mAudioData.put(path, assetFdId);

            mPendingPreload.add(assetFdId);
            mSoundPool.setOnLoadCompleteListener(mLoadListener);
        }
    }

    /**
     * Stream IDs below zero are skipped when stopping. Samples are unloaded one by one only from
     * API 24, where Map.forEach exists; release frees the pool on every version. Clearing the
     * pending maps means no entry keyed by an old sample ID can match an ID from the new pool. If
     * init never ran, the pool is null and only isStartPlay changes.
     */
    void startReleaseAllAudio(){
        isStartPlay = false;
        if(mSoundPool != null){
            for (int i = 0; i < mPlayingStreamId.size(); ++i) {
                int streamId = mPlayingStreamId.get(i);
                if (streamId < 0) {
                    continue;
                }
                mSoundPool.stop(streamId);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mAudioData.forEach((key,value) -> {
                    mSoundPool.unload(value);
                });

            }
            mPlayingStreamId.clear();

            mSoundPool.release();
            mSoundPool = null;
            mAudioData.clear();
            mPendingPlay.clear();
            mPendingPreload.clear();
            //重新初始化声音池
            initSoundPool();
       }

    }

    /**
     * An unknown path is ignored. After unloading, the next play of that path loads it again.
     */
    void startUnLoadAudio(String path){
        boolean isContain = mAudioData.containsKey(path);
        if (isContain) {
            int id = mAudioData.get(path);
            mSoundPool.unload(id);
            mAudioData.remove(path);
        }
    }

    /**
     * Only stores the value; neither playing streams nor playById read it, and updateVolume below
     * behaves the same way.
     */
    void updateSpeed(float spd){
        if(mCurPlaySpeed != spd) {
            mCurPlaySpeed = spd;
         }

    }

    void updateVolume(float vol){
        if(mCurPlayVol != vol){
            mCurPlayVol = vol;
        }
    }


}
