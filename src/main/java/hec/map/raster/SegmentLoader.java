/*
 * Fills the SegmentData buffers attached to a list of segments by reading bytes from the map's
 * file, optionally after another thread ends. Each segment is handled under its own lock, and its
 * loading flag is cleared and waiters notified whether or not it loaded. Observers receive the
 * list once all segments are handled.
 */
package hec.map.raster;

import hec.io.HecFile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
* SegmentLoader is a Runnable that reads the data of the listed segments of a
* Resolution from the map file and notifies its observers when done.
*/
public class SegmentLoader extends Observable implements Runnable
{
		Resolution _res;
		List _segLoaderList;
		Thread _joinOnThread;
		RasterMap _map;
		
		
	   public SegmentLoader(RasterMap map, Resolution res, List segLoaderList, Observer observer)
		{
			_joinOnThread = null;
			_map = map;
			_res = res;
			_segLoaderList = segLoaderList;
			if(observer != null)
				this.addObserver(observer);			
		}
		
		public void joinOnThread(Thread t)
		{
			_joinOnThread = t;
		}
		
		public void run()
		{
			// An interrupt or other failure while waiting is ignored and loading goes ahead.
			if(_joinOnThread != null) 
			{
				try{_joinOnThread.join();}catch(Exception ex){}
			}

			DataInputStream in= null;
			try
			{
				HecFile file = _map.getMapIdentifier().getFile();
				long baseSkip = _map.getEndOfHeader();
				List resolutions = _map.getResolutions();
	
				// Resolutions follow the header back to back, so the sizes of those before _res
				// are summed.
				for(int i = 0; i < resolutions.size(); ++i)
				{
					Resolution res  = (Resolution)resolutions.get(i);
					if(res == _res)
						break;
					baseSkip+= res.numBytes;
				}
				
				SegmentInfo si = null;
				for(int i = 0; i < _segLoaderList.size(); ++i)
				{
					si = (SegmentInfo)_segLoaderList.get(i);
					synchronized(si)
					{
						if (si.segData != null)
						{
							try
							{
								// Example: 2 layers of 100 cells make 800 bytes per segment, so
								// segment 3 starts 2400 bytes after baseSkip.
								long skip = baseSkip  + si.index*si.segData.data.length*si.segData.data[0].length*4;
								System.err.println(file.getPath() +" loading "+si.segData.data.length*si.segData.data[0].length*4+" bytes for Segment: "+si.index+" skipping to byte: "+(int)skip);
								byte[] filebytes = file.getByteArray((int)skip, si.segData.data.length*si.segData.data[0].length*4);
								in = new DataInputStream(new ByteArrayInputStream(filebytes));
								si.segData.read(in);
								in.close();
								si.loading = false;
								si.notify();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								// The failed segment is removed and i stepped back so the element
								// shifting into its slot is not skipped.
								_segLoaderList.remove(si);
								--i;
								_map.returnSegment(si);
								si.segData = null;
								si.loading = false;
								si.notify();
							}
						}
						else
						{
							si.loading = false;
							si.notify();
						}
					}
				}
			
				// Skipped if the outer block throws.
				this.setChanged();
				this.notifyObservers(_segLoaderList);

			}
			catch(Throwable ex) 
			{
            	ex.printStackTrace();
				try{if(in != null) in.close();}catch(Throwable t){}

			}

		}
		

}
