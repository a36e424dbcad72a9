/*
 * Runs a background thread that opens a socket to the given host and port, reads text lines, and
 * turns each line into a command for the subclass. The first character of a line picks the command
 * and the rest carries its arguments, which are parsed into the shared protected fields before
 * HandleRequest is called. sendMessage writes lines back on the same socket and may be called from
 * other threads once the streams exist.
 */
package com.ibm.hm.panorama;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

public abstract class HMPanCollab extends Thread
{
	DataInputStream	receive;
	PrintStream		send;
	Socket			server;
	String			from;
	int				port;
	int				index;

	/**
	 * Written by run before each HandleRequest call and kept across lines: a command only
	 * overwrites the fields it carries, so an 'n' line leaves par1 to par3 from the last 'c' line.
	 */
	protected char req;
	protected int	par1, par2, par3;
	protected String fileName, textFrame;

	public HMPanCollab(String from, int port)
	{
		this.from	= from;
		this.port	= port;
	}

	public void run()
	{
		System.out.println (" Before connect ");
    try {
		server = new Socket (from, port);
    } catch (IOException e) {
      System.out.println (e.getMessage ());
      System.out.println ("Server may be down. Please try after some time");
      return;
    }
    
		System.out.println (" After connect ");

		try
		{
			receive	= new DataInputStream(server.getInputStream());
			send	= new PrintStream(server.getOutputStream());

			System.out.println (" Before whileLoop ");

			while(true)
			{
				// A null line means the server closed the stream; the loop ends and the finally
				// block closes the socket.
				String line = receive.readLine();
				if (line == null)
					break;
				System.out.println ("HMPanCollab.java - read: " + line);
				int len = line.length();
				if (len != 0) {
					req = line.charAt(0);
					if (req == 'c') {
						// Format is c<int> <int> <int>: for "c10 20 30", firstSpace is 3 and
						// lastSpace is 6, giving "10", "20" and "30".
						int firstSpace = line.indexOf(' ');
						int lastSpace = line.lastIndexOf(' ');
						par1 = Integer.parseInt(line.substring (1, firstSpace));
						par2 = Integer.parseInt(line.substring (firstSpace + 1, lastSpace));
						par3 = Integer.parseInt(line.substring (lastSpace + 1, len));
					} else if (req == 'n') {
						fileName = line.substring (1, len) ;
					} else if (req == 't') {
						textFrame = null;
						int i = line.indexOf (' ');
						// With no space the rest of the line is the file name and textFrame stays
						// null; "tpage.html frameA" gives page.html and frameA.
						if (i == -1) {
							fileName = line.substring (1, len);
						} else {
							fileName = line.substring (1, i);
							textFrame = line.substring (i + 1, len);
						}
					} else if (req == 'm') {
						par1 = Integer.parseInt(line.substring (1, len));
					}
					// Called for every non-empty line, including letters with no arguments such as
					// 'p', where only req changes.
					HandleRequest ();
				}
			}
		}
		catch(IOException ie)
		{
			System.out.println("java.io.IOException in HMPanCollab class");
		}
		catch (NullPointerException e) {
			System.out.println("NullPointerException in HMPanCollab class");
		}
		finally {
			try {
				server.close ();
			} catch (IOException e) {
				System.out.println (e.getMessage ());
			}
		}
	}

	public abstract void HandleRequest ();
	
	public void sendMessage (String message)
	{
		// send stays null until the connection is made, so a message sent earlier, or after a
		// failed connect, is silently dropped.
		if (send != null)
			send.println (message);
	}

} //class HMPanCollab
