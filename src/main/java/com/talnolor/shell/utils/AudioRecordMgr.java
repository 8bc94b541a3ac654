/*
 * Records microphone audio to AMR-NB files and plays or measures such files, using one static
 * MediaRecorder and one static MediaPlayer shared by every caller. Each start resets its object
 * first, so a new recording or playback replaces the previous one. getDuration also resets the
 * player and so stops any playback in progress.
 */
package com.talnolor.shell.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

public class AudioRecordMgr 
{
	public interface CallbackListener
	{
		public void callBack(boolean success);
	};
	static private int SAMPLE_RATE_IN_HZ = 8000;
	
	static final MediaRecorder recorder = new MediaRecorder();
	static final MediaPlayer player = new MediaPlayer();
	
	static public void startRecord(String path) throws IOException
	{
		recorder.reset();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);	// 设置输出格式
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 	// 设置音频编码
		recorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
		recorder.setOutputFile(path);

		recorder.prepare();
		recorder.start();
	}
	
	static public void stopRecord() throws IOException
	{
		recorder.stop();
		recorder.reset();
	}
	
	static public void startPlay(String path, CallbackListener listener) throws IOException
	{
		player.reset();
		player.setDataSource(path);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Fires only when playback ends on its own; the reset in stopPlay does not trigger
				// it.
				listener.callBack(true);
			}
		});
		player.prepare();
		player.start();
	}
	
	static public void stopPlay() 
	{
		player.reset();
	}
	
	static public int getDuration(String path) throws IOException
	{
		player.reset();
		
		player.setDataSource(path);
		player.prepare();
		// Gives whole seconds, truncated: a 2500 ms clip gives 2.
		int totalTime = player.getDuration() / 1000;
		player.reset();
		
		return totalTime;
	}
};
