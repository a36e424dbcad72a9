package ibm.panoramix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;

public abstract class PixCollab extends Thread
{
	DataInputStream	receive;
	PrintStream		send;
	Socket			server;
	String			from;
	int				port;
	int				index;

	protected char req;
	protected int	par1, par2, par3;
	protected String fileName, textFrame;

	public PixCollab(String from, int port)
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
				String str1 = receive.readLine();
				if (str1 == null)
					break;
				System.out.println ("PixCollab.java - read: " + str1);
				int len = str1.length();
				if (len != 0) {
					req = str1.charAt(0);
					if (req == 'c') {
						int i = str1.indexOf(' ');
						int j = i + 1;
						int k = str1.lastIndexOf(' ');
						int l = k + 1;
						int m = str1.length();
						par1 = new Integer(str1.substring (1, i)).intValue();
						par2 = new Integer(str1.substring (j, k)).intValue();
						par3 = new Integer(str1.substring (l, m)).intValue();
					} else if (req == 'n') {
						fileName = str1.substring (1, len) ;
					} else if (req == 't') {
						textFrame = null;
						int i = str1.indexOf (' ');
						if (i == -1) {
							fileName = str1.substring (1, len);
						} else {
							fileName = str1.substring (1, i);
							textFrame = str1.substring (i + 1, len);
						}
					} else if (req == 'm') {
						par1 = new Integer(str1.substring (1, len)).intValue();
					}
					HandleRequest ();
				}
			}
		}
		catch(IOException ie)
		{
			System.out.println("java.io.IOException in PixCollab class");
		}
		catch (NullPointerException e) {
			System.out.println("NullPointerException in PixCollab class");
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
		if (send != null)
			send.println (message);
	}

} //class PixCollab
