/*
 * Plays MIDI background music through one shared sequencer, switching between a fixed battle tune
 * and the walking tune named by Buffer.currentMusic. Init must run first. If no sequencer could be
 * opened it stays null, and each other method then returns without doing anything. Going into
 * battle records the walking tune's tick position, and going back restores it, so the walk music
 * resumes where it stopped.
 */
import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

public class JukeBox {
    private static Sequence b_seq;
    private static Sequence w_seq;
    private static Sequencer sequencer;
    private static long walkaboutpos;

    
	public static void PlayBattleTune() {
		if( sequencer == null || b_seq == null ) return;	// no MIDI device, or no battle music
		walkaboutpos = sequencer.getTickPosition();
        sequencer.stop();
        try {
        	sequencer.setSequence( b_seq );
        } catch( InvalidMidiDataException e ) {
        	
        }
        // Playback starts only when Buffer.MusicOn is set; otherwise the new sequence is only
        // loaded.
        if( Buffer.MusicOn ) {
        	sequencer.start();
        }
	}
	
	public static void PlayWalkTune() {
		if( sequencer == null ) return;
		sequencer.stop();
        try {
        	// The walking tune is read from disk again on each call, so a changed
        	// Buffer.currentMusic takes effect here.
        	w_seq = MidiSystem.getSequence( new File( Buffer.currentMusic ));	
        	sequencer.setSequence( w_seq );
	        sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
        } catch ( IOException | InvalidMidiDataException e ) {
        	return;	// the walk music stays off rather than replaying the battle tune
        }
        sequencer.setTickPosition(walkaboutpos);
        if( Buffer.MusicOn ) {
        	sequencer.start();
        }
	}
	
	public static void StopAll() {
		if( sequencer == null ) return;
        sequencer.stop();
        // Rewinds to the start of the loaded sequence; the stored walking position is left as it
        // was.
        sequencer.setMicrosecondPosition(0);
		
	}
	
    public static void Init() {
        try {
        	b_seq = MidiSystem.getSequence( new File( "music/battle.mid" ));
        	sequencer = MidiSystem.getSequencer();
	        sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);
	        sequencer.open();
        }
        catch( IOException | MidiUnavailableException | InvalidMidiDataException e ) 
        {
        	
        }
        try {
        	w_seq = MidiSystem.getSequence( new File( Buffer.currentMusic ));
        	// This second step can still create and open a sequencer when the battle file failed
        	// to load in the first step.
        	if( sequencer == null ) sequencer = MidiSystem.getSequencer();
	        if( !sequencer.isOpen() ) sequencer.open();
	        sequencer.setSequence( w_seq );
        } catch ( IOException | MidiUnavailableException | InvalidMidiDataException e ) {
        	
        }
        if( sequencer != null && !sequencer.isOpen() ) sequencer = null;	// one that did not open is not used
        walkaboutpos = 0;
    }
}
