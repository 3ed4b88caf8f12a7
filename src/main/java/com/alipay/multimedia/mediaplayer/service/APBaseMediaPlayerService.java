/*
 * Implements the APMediaPlayerService API as a thin facade over one IPlayerService, a
 * CachedPlayerService created per instance and given a reference back to this object. Data-source,
 * playback, volume, speed and listener calls are forwarded unchanged, so state such as the current
 * source, position and listener sets lives in the delegate. The constructor initialises the
 * delegate, so it is ready before any forwarded call. release is the one gated call: it forwards
 * only when the delegate reports player mode 2, while releasePlayer forwards in every case. The
 * extra public methods expose further delegate controls such as player mode, player type and reuse
 * stopping.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;

import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.apxmmusic.PlayOptions;
import com.alipay.multimedia.mediaplayer.service.player.IMediaPlayer;
import com.alipay.multimedia.mediaplayer.service.service.CachedPlayerService;
import com.alipay.multimedia.mediaplayer.service.service.IPlayerService;

import java.io.FileDescriptor;
import java.io.InputStream;

public class APBaseMediaPlayerService implements APMediaPlayerService {

    /**
     * Protected, so subclasses can reach or reassign the delegate; every behaviour of this class
     * comes from it.
     */
    protected IPlayerService mPlayerService;

    public APBaseMediaPlayerService() {
        // Passes this so the delegate can refer back to the facade that owns it; onCreateService
        // then runs once, before any forwarded call can reach the delegate.
        mPlayerService = new CachedPlayerService(this);

        mPlayerService.onCreateService();
    }

    @Override
    public void setDataSource(String url) {
        // Each setDataSource overload forwards to the delegate method with the same signature. The
        // DataSourceBuilder overload is the one that carries surface, stream type, preload and
        // prepare-sync options together.
        mPlayerService.setDataSource(url);
    }

    @Override
    public void setDataSource(String url, Bundle extra) {
        mPlayerService.setDataSource(url, extra);
    }

    @Override
    public void setDataSource(byte[] playBytes) {
        mPlayerService.setDataSource(playBytes);
    }

    @Override
    public void setDataSource(byte[] playBytes, Bundle extra) {
        mPlayerService.setDataSource(playBytes, extra);
    }

    @Override
    public void setDataSource(InputStream inputStream) {
        mPlayerService.setDataSource(inputStream);
    }

    @Override
    public void setDataSource(InputStream inputStream, Bundle extra) {
        mPlayerService.setDataSource(inputStream, extra);
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) {
        mPlayerService.setDataSource(fd, offset, length);
    }

    @Override
    public void setDataSource(String url, Bundle extra, String business) {
        mPlayerService.setDataSource(url, extra, business);
    }

    @Override
    public void setDataSource(DataSourceBuilder dataSourceBuilder) {
        // The builder is passed as is; its fields are read by the delegate, not here.
        mPlayerService.setDataSource(dataSourceBuilder);
    }

    @Override
    public String getDataSource() {
        return mPlayerService.getDataSource();
    }

    @Override
    public void start() {
        mPlayerService.start();
    }

    @Override
    public void setStartPosition(final int msec) {
        // Forwarded as given; no range check on msec happens in this class.
        mPlayerService.setStartPosition(msec);
    }

    @Override
    public void stop() {
        mPlayerService.stop();
    }

    @Override
    public void pause() {
        mPlayerService.pause();
    }

    @Override
    public void pause(PlayOptions playOptions) {
        mPlayerService.pause(playOptions);
    }

    @Override
    public boolean isPlaying() {
        return mPlayerService.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        // Likewise forwards msec with no validation or clamping.
        mPlayerService.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayerService.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayerService.getDuration();
    }

    @Override
    public float getVolume() {
        return mPlayerService.getVolume();
    }

    @Override
    public void reset() {
        mPlayerService.reset();
    }

    @Override
    public int getMediaPlayerState() {
        return mPlayerService.getMediaPlayerState();
    }

    @Override
    public void release() {
        // Release is skipped unless the delegate is in player mode 2; in any other mode this call
        // does nothing. Use releasePlayer for the unconditional path, and note that setPlayerMode
        // changes what this method does.
        if (isPlugAndPlayMode()) {
            mPlayerService.release();
        }
    }

    private boolean isPlugAndPlayMode(){
        // Reads the mode on every call rather than caching it, so a later setPlayerMode takes
        // effect at once.
        return mPlayerService.getPlayerMode() == 2;
    }

    @Override
    public int getStartPosition() {
        return  mPlayerService.getStartPosition();
    }

    @Override
    public int getBufferedPercent() {
        return mPlayerService.getBufferedPercent();
    }

    @Override
    public PlayError getError() {
        return mPlayerService.getError();
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayerService.setLooping(looping);
    }

    @Override
    public void setVolume(final float volume) {
        mPlayerService.setVolume(volume);
    }

    @Override
    public void setSpeed(float speed) {
        mPlayerService.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return mPlayerService.getSpeed();
    }

    @Override
    public void setSystemVolume(final float volume) {
        mPlayerService.setSystemVolume(volume);
    }

    @Override
    public void setHls(boolean hls) {
        mPlayerService.setHls(hls);
    }

    @Override
    public boolean isHls() {
        return mPlayerService.isHls();
    }

    @Override
    public void openSpeakerPhone(int maxVolume) {
        mPlayerService.openSpeakerPhone(maxVolume);
    }

    @Override
    public void closeSpeakerPhone() {
        mPlayerService.closeSpeakerPhone();
    }

    @Override
    public void supportMixedPlay(boolean support) {
        mPlayerService.supportMixedPlay(support);
    }

    @Override
    public void addOnPreparingListener(OnPreparingListener preparingListener) {
        // Listener adds and removes are forwarded one to one. This class keeps no listener list of
        // its own, so a listener can be removed only through the facade whose delegate it was
        // added to.
        mPlayerService.addOnPreparingListener(preparingListener);
    }

    @Override
    public void addOnPreparedListener(OnPreparedListener preparedListener) {
        mPlayerService.addOnPreparedListener(preparedListener);
    }

    @Override
    public void addOnCompletionListener(OnCompletionListener completionListener) {
        mPlayerService.addOnCompletionListener(completionListener);
    }

    @Override
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener) {
        mPlayerService.addOnBufferingUpdateListener(bufferingUpdateListener);
    }

    @Override
    public void addOnSeekingListener(OnSeekingListener seekingListener) {
        mPlayerService.addOnSeekingListener(seekingListener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        mPlayerService.addOnSeekCompleteListener(seekCompleteListener);
    }

    @Override
    public void addOnErrorListener(OnErrorListener errorListener) {
        mPlayerService.addOnErrorListener(errorListener);
    }

    @Override
    public void addOnInfoListener(OnInfoListener infoListener) {
        mPlayerService.addOnInfoListener(infoListener);
    }

    @Override
    public void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener playProgressUpdateListener) {
        mPlayerService.addOnPlayProgressUpdateListener(playProgressUpdateListener);
    }

    @Override
    public void addOnStartListener(OnStartListener startListener) {
        mPlayerService.addOnStartListener(startListener);
    }

    @Override
    public void addOnStopListener(OnStopListener stopListener) {
        mPlayerService.addOnStopListener(stopListener);
    }

    @Override
    public void addOnPausedListener(OnPausedListener playPausedListener) {
        mPlayerService.addOnPausedListener(playPausedListener);
    }

    @Override
    public void removeOnPreparingListener(OnPreparingListener preparingListener) {
        mPlayerService.removeOnPreparingListener(preparingListener);
    }

    @Override
    public void removeOnPreparedListener(OnPreparedListener preparedListener) {
        mPlayerService.removeOnPreparedListener(preparedListener);
    }

    @Override
    public void removeOnCompletionListener(OnCompletionListener completionListener) {
        mPlayerService.removeOnCompletionListener(completionListener);
    }

    @Override
    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener) {
        mPlayerService.removeOnBufferingUpdateListener(bufferingUpdateListener);
    }

    @Override
    public void removeOnSeekingListener(OnSeekingListener seekingListener) {
        mPlayerService.removeOnSeekingListener(seekingListener);
    }

    @Override
    public void removeOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        mPlayerService.removeOnSeekCompleteListener(seekCompleteListener);
    }

    @Override
    public void removeOnErrorListener(OnErrorListener errorListener) {
        mPlayerService.removeOnErrorListener(errorListener);
    }

    @Override
    public void removeOnInfoListener(OnInfoListener infoListener) {
        mPlayerService.removeOnInfoListener(infoListener);
    }

    @Override
    public void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener playProgressUpdateListener) {
        mPlayerService.removeOnPlayProgressUpdateListener(playProgressUpdateListener);
    }

    @Override
    public void removeOnStartListener(OnStartListener startListener) {
        mPlayerService.removeOnStartListener(startListener);
    }

    @Override
    public void removeOnStopListener(OnStopListener stopListener) {
        mPlayerService.removeOnStopListener(stopListener);
    }

    @Override
    public void removeOnPausedListener(OnPausedListener playPausedListener) {
        mPlayerService.removeOnPausedListener(playPausedListener);
    }

    /**
     * Hands out the delegate's underlying IMediaPlayer, so calls on it bypass this facade.
     */
    public IMediaPlayer getMediaPlayer(){
        return mPlayerService.getMediaPlayer();
    }

    public boolean shouldNotifyBusiness(){
        return mPlayerService.shouldNotifyBusiness();
    }

    public boolean supportMixedPlay(){
        return mPlayerService.supportMixedPlay();
    }

    public void invalidate() {
        mPlayerService.invalidate();
    }

    /**
     * The counter is handed straight to the delegate, which can query an instance count through
     * onInsCount.
     */
    public void setMediaPlayerInsCountListener(IMediaPlayerInsCounter listener){
        mPlayerService.setMediaPlayerInsCountListener(listener);
    }

    /**
     * Changes the mode that release checks before forwarding.
     */
    public void setPlayerMode(int playMode) {
        mPlayerService.setPlayerMode(playMode);
    }

    /**
     * Unlike release, forwards with no mode check.
     */
    public void releasePlayer(){
        mPlayerService.releasePlayer();
    }

    public boolean isLooping(){
        return mPlayerService.isLooping();
    }

    public boolean cannotReplace(){
        return mPlayerService.cannotReplace();
    }

    public void setPlayerType(IPlayerService.PlayerType playerType){
        mPlayerService.setPlayerType(playerType);
    }

    public boolean pauseStatus(){
        return mPlayerService.pauseStatus();
    }

    public void stopByReuse(){
        mPlayerService.stopByReuse();
    }

    public void clearInsContext(){
        mPlayerService.clearInsContext();
    }

    /**
     * Callback that returns an instance count as an int; set through
     * setMediaPlayerInsCountListener.
     */
    public interface IMediaPlayerInsCounter{
        int onInsCount();
    }

}
