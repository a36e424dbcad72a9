/*
 * Stand-in for the browser's native panorama viewer (a renderer, not rebuilt here): binds every
 * native method of com.ibm.hm.panorama.Panorama and ibm.panoramix.Panoramix and hands each call,
 * with its name and boxed arguments, on to the Java stand-in host.Viewer.
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

static jobject box(JNIEnv *e, const char *cls, const char *sig, jvalue v)
{
	jclass c = (*e)->FindClass(e, cls);
	return (*e)->CallStaticObjectMethodA(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", sig), &v);
}

static jfloat unbox(JNIEnv *e, jobject f)
{
	return (*e)->CallFloatMethod(e, f, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Float"), "floatValue", "()F"));
}

/* types: a letter an argument: I int, F float, Z boolean, L object */
static jobject fwd(JNIEnv *e, jobject self, const char *name, const char *types, ...)
{
	jclass viewer = (*e)->FindClass(e, "host/Viewer");
	jobjectArray args = (*e)->NewObjectArray(e, strlen(types), (*e)->FindClass(e, "java/lang/Object"), NULL);
	va_list ap;
	va_start(ap, types);
	for (int i = 0; types[i]; i++) {
		jvalue v;
		jobject a;
		switch (types[i]) {
		case 'I': v.i = va_arg(ap, jint); a = box(e, "java/lang/Integer", "(I)Ljava/lang/Integer;", v); break;
		case 'F': v.f = (jfloat) va_arg(ap, double); a = box(e, "java/lang/Float", "(F)Ljava/lang/Float;", v); break;
		case 'Z': v.z = (jboolean) va_arg(ap, int); a = box(e, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v); break;
		default: a = va_arg(ap, jobject);
		}
		(*e)->SetObjectArrayElement(e, args, i, a);
	}
	va_end(ap);
	jmethodID call = (*e)->GetStaticMethodID(e, viewer, "call", "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	return (*e)->CallStaticObjectMethod(e, viewer, call, self, (*e)->NewStringUTF(e, name), args);
}

/* one native method, under both editions' names */
#define BOTH(type, name, params, body) \
	JNIEXPORT type JNICALL Java_com_ibm_hm_panorama_Panorama_##name params { const char *n = #name; body; } \
	JNIEXPORT type JNICALL Java_ibm_panoramix_Panoramix_##name params { const char *n = #name; body; }
#define V0(name) BOTH(void, name, (JNIEnv *e, jobject s), fwd(e, s, n, ""))
#define VL(name) BOTH(void, name, (JNIEnv *e, jobject s, jobject a), fwd(e, s, n, "L", a))
#define F0(name) BOTH(jfloat, name, (JNIEnv *e, jobject s), return unbox(e, fwd(e, s, n, "")))

V0(SetSpriteOff)
V0(SetSpriteOn)
V0(ViewHome)
V0(ToggleHotLinkPreview)
VL(AddControlValuesListener)
VL(AddControlValuesListenerName)
VL(RemoveControlValuesListener)
VL(RemoveControlValuesListenerName)
VL(AddNewSceneListener)
VL(AddNewSceneListenerName)
VL(RemoveNewSceneListener)
VL(RemoveNewSceneListenerName)
VL(AddMaskValueListener)
VL(RemoveMaskValueListener)
VL(AddLocalListener)
VL(RemoveLocalListener)
VL(AddHotLinkPreviewListener)
VL(AddHotLinkPreviewListenerName)
VL(RemoveHotLinkPreviewListener)
VL(RemoveHotLinkPreviewListenerName)
F0(GetAzimuth)
F0(GetElevation)
F0(GetFieldOfView)
F0(GetRoll)
BOTH(void, SetSpecialRegion, (JNIEnv *e, jobject s, jint a, jint b, jint c, jint d, jobject name), fwd(e, s, n, "IIIIL", a, b, c, d, name))
BOTH(void, GetURL, (JNIEnv *e, jobject s, jobject url, jobject target), fwd(e, s, n, "LL", url, target))
BOTH(void, SetControlValues, (JNIEnv *e, jobject s, jint a, jint b, jint c), fwd(e, s, n, "III", a, b, c))
BOTH(void, SetView, (JNIEnv *e, jobject s, jfloat a, jfloat b, jfloat c, jfloat d), fwd(e, s, n, "FFFF", a, b, c, d))
BOTH(void, LoadPanorama, (JNIEnv *e, jobject s, jobject name, jint color), fwd(e, s, n, "LI", name, color))
BOTH(void, MoveControlValues, (JNIEnv *e, jobject s, jint a, jint b, jint c, jint d, jint f, jint g, jint h, jint i),
	fwd(e, s, n, "IIIIIIII", a, b, c, d, f, g, h, i))
BOTH(void, PickAt, (JNIEnv *e, jobject s, jint a), fwd(e, s, n, "I", a))
BOTH(void, HasPickedSpriteInfoListener, (JNIEnv *e, jobject s, jboolean f), fwd(e, s, n, "Z", f))
